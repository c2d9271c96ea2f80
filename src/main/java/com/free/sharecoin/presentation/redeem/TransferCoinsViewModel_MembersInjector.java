/*
 * Sets the dependencies of a TransferCoinsViewModel for Dagger's MembersInjector contract, from
 * three providers for the logout, earn and wallet use cases. injectMembers passes the
 * LogoutUseCase to the base view model's injector, then writes the EarnUseCase and WalletUseCase
 * into the view model's own fields, in that order.
 */
package com.free.sharecoin.presentation.redeem;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.earn.EarnUseCase;
import com.free.sharecoin.usecase.logout.LogoutUseCase;
import com.free.sharecoin.usecase.wallet.WalletUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferCoinsViewModel_MembersInjector implements MembersInjector<TransferCoinsViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<EarnUseCase> earnUseCaseProvider;

  private final Provider<WalletUseCase> walletUseCaseProvider;

  /**
   * Providers are kept without null checks; a missing one surfaces as NullPointerException only
   * when injectMembers calls its get.
   */
  public TransferCoinsViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<EarnUseCase> earnUseCaseProvider, Provider<WalletUseCase> walletUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.earnUseCaseProvider = earnUseCaseProvider;
    this.walletUseCaseProvider = walletUseCaseProvider;
  }

  public static MembersInjector<TransferCoinsViewModel> create(
      Provider<LogoutUseCase> logoutUseCaseProvider, Provider<EarnUseCase> earnUseCaseProvider,
      Provider<WalletUseCase> walletUseCaseProvider) {
    return new TransferCoinsViewModel_MembersInjector(logoutUseCaseProvider, earnUseCaseProvider, walletUseCaseProvider);
  }

  @Override
  public void injectMembers(TransferCoinsViewModel instance) {
    // Each get runs at injection time, so injecting two view models with this injector asks every
    // provider twice.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectEarnUseCase(instance, earnUseCaseProvider.get());
    injectWalletUseCase(instance, walletUseCaseProvider.get());
  }

  public static void injectEarnUseCase(TransferCoinsViewModel instance, EarnUseCase earnUseCase) {
    instance.earnUseCase = earnUseCase;
  }

  /**
   * Direct write, which needs a walletUseCase field reachable from this package.
   */
  public static void injectWalletUseCase(TransferCoinsViewModel instance,
      WalletUseCase walletUseCase) {
    instance.walletUseCase = walletUseCase;
  }
}
