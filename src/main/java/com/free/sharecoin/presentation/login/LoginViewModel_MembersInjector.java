/*
 * Sets the dependencies of a LoginViewModel for Dagger's MembersInjector contract, built from one
 * Provider each for the logout and login use cases. injectMembers fills the base class's
 * LogoutUseCase first, through BaseViewModel_MembersInjector, and then the view model's own
 * LoginUseCase field.
 */
package com.free.sharecoin.presentation.login;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.login.LoginUseCase;
import com.free.sharecoin.usecase.logout.LogoutUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<LoginUseCase> loginUseCaseProvider;

  public LoginViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<LoginUseCase> loginUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.loginUseCaseProvider = loginUseCaseProvider;
  }

  /**
   * Static factory with the same effect as the constructor, returned as the MembersInjector
   * interface type.
   */
  public static MembersInjector<LoginViewModel> create(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<LoginUseCase> loginUseCaseProvider) {
    return new LoginViewModel_MembersInjector(logoutUseCaseProvider, loginUseCaseProvider);
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectLoginUseCase(instance, loginUseCaseProvider.get());
  }

  /**
   * Plain assignment; a null loginUseCase is stored as is.
   */
  public static void injectLoginUseCase(LoginViewModel instance, LoginUseCase loginUseCase) {
    instance.loginUseCase = loginUseCase;
  }
}
