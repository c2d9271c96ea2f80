/*
 * Injects the five dependencies of a WalletViewModel for Dagger. The constructor, or create,
 * stores one Provider per dependency. injectMembers then asks each provider for a value in a fixed
 * order (logout, wallet, token, payment, order) and hands it to a static setter that writes the
 * matching field. The logout field belongs to the base view model and is set through
 * BaseViewModel_MembersInjector. The other four setters live here and can also be called on their
 * own.
 */
package com.free.sharecoin.presentation.wallet;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.logout.LogoutUseCase;
import com.free.sharecoin.usecase.payKey.PaymentUseCase;
import com.free.sharecoin.usecase.payOrder.OrderUseCase;
import com.free.sharecoin.usecase.payToken.TokenUseCase;
import com.free.sharecoin.usecase.wallet.WalletUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class WalletViewModel_MembersInjector implements MembersInjector<WalletViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<WalletUseCase> walletUseCaseProvider;

  private final Provider<TokenUseCase> tokenUserCaseProvider;

  private final Provider<PaymentUseCase> paymentUseCaseProvider;

  private final Provider<OrderUseCase> orderUseCaseProvider;

  // Keeps the providers in the order logout, wallet, token, payment, order; create passes its
  // arguments straight through in that same order.
  public WalletViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<WalletUseCase> walletUseCaseProvider, Provider<TokenUseCase> tokenUserCaseProvider,
      Provider<PaymentUseCase> paymentUseCaseProvider, Provider<OrderUseCase> orderUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.walletUseCaseProvider = walletUseCaseProvider;
    this.tokenUserCaseProvider = tokenUserCaseProvider;
    this.paymentUseCaseProvider = paymentUseCaseProvider;
    this.orderUseCaseProvider = orderUseCaseProvider;
  }

  public static MembersInjector<WalletViewModel> create(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<WalletUseCase> walletUseCaseProvider, Provider<TokenUseCase> tokenUserCaseProvider,
      Provider<PaymentUseCase> paymentUseCaseProvider, Provider<OrderUseCase> orderUseCaseProvider) {
    return new WalletViewModel_MembersInjector(logoutUseCaseProvider, walletUseCaseProvider, tokenUserCaseProvider, paymentUseCaseProvider, orderUseCaseProvider);
  }

  @Override
  public void injectMembers(WalletViewModel instance) {
    // If any provider's get() throws, the fields after it stay unset, since each setter runs only
    // after the previous one returns.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectWalletUseCase(instance, walletUseCaseProvider.get());
    injectTokenUserCase(instance, tokenUserCaseProvider.get());
    injectPaymentUseCase(instance, paymentUseCaseProvider.get());
    injectOrderUseCase(instance, orderUseCaseProvider.get());
  }

  public static void injectWalletUseCase(WalletViewModel instance, WalletUseCase walletUseCase) {
    instance.walletUseCase = walletUseCase;
  }

  // The name tokenUserCase is used for both this setter and the WalletViewModel field it writes,
  // so renaming the field means renaming it here too.
  public static void injectTokenUserCase(WalletViewModel instance, TokenUseCase tokenUserCase) {
    instance.tokenUserCase = tokenUserCase;
  }

  public static void injectPaymentUseCase(WalletViewModel instance, PaymentUseCase paymentUseCase) {
    instance.paymentUseCase = paymentUseCase;
  }

  public static void injectOrderUseCase(WalletViewModel instance, OrderUseCase orderUseCase) {
    instance.orderUseCase = orderUseCase;
  }
}
