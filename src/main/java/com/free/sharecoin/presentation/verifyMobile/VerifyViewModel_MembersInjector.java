/*
 * Fills a VerifyViewModel's injectable fields for Dagger. It keeps a Provider for the logout use
 * case and one for the register use case, and injectMembers pulls a value from each and assigns it
 * to the instance. The base view model's logout field is handled by BaseViewModel_MembersInjector,
 * and the register field is handled here.
 */
package com.free.sharecoin.presentation.verifyMobile;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.logout.LogoutUseCase;
import com.free.sharecoin.usecase.verify.register.RegisterUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VerifyViewModel_MembersInjector implements MembersInjector<VerifyViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<RegisterUseCase> registerUseCaseProvider;

  public VerifyViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<RegisterUseCase> registerUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.registerUseCaseProvider = registerUseCaseProvider;
  }

  // Static entry point that wraps the two providers in a new injector; nothing is fetched from
  // them until injectMembers runs.
  public static MembersInjector<VerifyViewModel> create(
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<RegisterUseCase> registerUseCaseProvider) {
    return new VerifyViewModel_MembersInjector(logoutUseCaseProvider, registerUseCaseProvider);
  }

  @Override
  public void injectMembers(VerifyViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectRegisterUseCase(instance, registerUseCaseProvider.get());
  }

  public static void injectRegisterUseCase(VerifyViewModel instance,
      RegisterUseCase registerUseCase) {
    instance.registerUseCase = registerUseCase;
  }
}
