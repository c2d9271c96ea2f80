/*
 * Sets the logout use case on a BaseViewModel for Dagger. injectMembers draws one value from the
 * stored provider and hands it to the static injectLogoutUseCase. The subclass injectors in other
 * packages also call that helper to fill the same inherited field.
 */
package com.free.sharecoin.presentation.base;

import com.free.sharecoin.usecase.logout.LogoutUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseViewModel_MembersInjector implements MembersInjector<BaseViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  public BaseViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
  }

  public static MembersInjector<BaseViewModel> create(
      Provider<LogoutUseCase> logoutUseCaseProvider) {
    return new BaseViewModel_MembersInjector(logoutUseCaseProvider);
  }

  @Override
  public void injectMembers(BaseViewModel instance) {
    injectLogoutUseCase(instance, logoutUseCaseProvider.get());
  }

  public static void injectLogoutUseCase(BaseViewModel instance, LogoutUseCase logoutUseCase) {
    // Overwrites any earlier value, and no null check is made.
    instance.logoutUseCase = logoutUseCase;
  }
}
