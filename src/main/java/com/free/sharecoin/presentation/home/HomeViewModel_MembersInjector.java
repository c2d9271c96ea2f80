/*
 * Fills a HomeViewModel for Dagger with two use cases: the logout one declared on BaseViewModel
 * and a UserUseCase. injectMembers asks each stored provider for a value at call time, then writes
 * the inherited field first and userUseCase second.
 */
package com.free.sharecoin.presentation.home;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.logout.LogoutUseCase;
import com.free.sharecoin.usecase.user.UserUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeViewModel_MembersInjector implements MembersInjector<HomeViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<UserUseCase> userUseCaseProvider;

  public HomeViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<UserUseCase> userUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  public static MembersInjector<HomeViewModel> create(
      Provider<LogoutUseCase> logoutUseCaseProvider, Provider<UserUseCase> userUseCaseProvider) {
    return new HomeViewModel_MembersInjector(logoutUseCaseProvider, userUseCaseProvider);
  }

  @Override
  public void injectMembers(HomeViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectUserUseCase(instance, userUseCaseProvider.get());
  }

  public static void injectUserUseCase(HomeViewModel instance, UserUseCase userUseCase) {
    // Because this setter is static, callers can set userUseCase directly without the provider,
    // and nothing here checks for null.
    instance.userUseCase = userUseCase;
  }
}
