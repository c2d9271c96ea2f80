/*
 * Supplies a SplashViewModel with its logout and user use cases for Dagger. injectMembers takes
 * one value from each stored Provider, sets the base-class logout field through
 * BaseViewModel_MembersInjector, and then sets the user use case field directly.
 */
package com.free.sharecoin.presentation.splash;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.logout.LogoutUseCase;
import com.free.sharecoin.usecase.user.UserUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SplashViewModel_MembersInjector implements MembersInjector<SplashViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<UserUseCase> userUseCaseProvider;

  public SplashViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<UserUseCase> userUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  public static MembersInjector<SplashViewModel> create(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<UserUseCase> userUseCaseProvider) {
    return new SplashViewModel_MembersInjector(logoutUseCaseProvider, userUseCaseProvider);
  }

  @Override
  public void injectMembers(SplashViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectUserUseCase(instance, userUseCaseProvider.get());
  }

  // Static, so a caller holding a ready UserUseCase can set it without a Provider. It writes the
  // package-visible field and does no null check.
  public static void injectUserUseCase(SplashViewModel instance, UserUseCase userUseCase) {
    instance.userUseCase = userUseCase;
  }
}
