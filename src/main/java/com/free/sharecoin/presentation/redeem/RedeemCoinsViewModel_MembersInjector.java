/*
 * Sets the dependencies of a RedeemCoinsViewModel for Dagger's MembersInjector contract, keeping a
 * Provider for the logout use case and one for the redeem use case. Each injectMembers call hands
 * the first provider's value to the base view model's injector and stores the second provider's
 * value in the view model's redeemUseCase field.
 */
package com.free.sharecoin.presentation.redeem;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.logout.LogoutUseCase;
import com.free.sharecoin.usecase.redeem.RedeemUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedeemCoinsViewModel_MembersInjector implements MembersInjector<RedeemCoinsViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<RedeemUseCase> redeemUseCaseProvider;

  public RedeemCoinsViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<RedeemUseCase> redeemUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.redeemUseCaseProvider = redeemUseCaseProvider;
  }

  public static MembersInjector<RedeemCoinsViewModel> create(
      Provider<LogoutUseCase> logoutUseCaseProvider, Provider<RedeemUseCase> redeemUseCaseProvider) {
    return new RedeemCoinsViewModel_MembersInjector(logoutUseCaseProvider, redeemUseCaseProvider);
  }

  @Override
  public void injectMembers(RedeemCoinsViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectRedeemUseCase(instance, redeemUseCaseProvider.get());
  }

  /**
   * Static, so a caller can set this one field without building an injector; it writes the field
   * directly.
   */
  public static void injectRedeemUseCase(RedeemCoinsViewModel instance,
      RedeemUseCase redeemUseCase) {
    instance.redeemUseCase = redeemUseCase;
  }
}
