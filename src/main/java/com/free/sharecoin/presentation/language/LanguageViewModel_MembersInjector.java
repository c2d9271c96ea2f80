/*
 * Sets the dependencies of a LanguageViewModel for Dagger's MembersInjector contract. On each
 * injectMembers call it asks two providers for values, passes the LogoutUseCase to the base view
 * model's injector and stores the UserUseCase in the view model's own field.
 */
package com.free.sharecoin.presentation.language;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.logout.LogoutUseCase;
import com.free.sharecoin.usecase.user.UserUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LanguageViewModel_MembersInjector implements MembersInjector<LanguageViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<UserUseCase> userUseCaseProvider;

  public LanguageViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<UserUseCase> userUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  public static MembersInjector<LanguageViewModel> create(
      Provider<LogoutUseCase> logoutUseCaseProvider, Provider<UserUseCase> userUseCaseProvider) {
    return new LanguageViewModel_MembersInjector(logoutUseCaseProvider, userUseCaseProvider);
  }

  @Override
  public void injectMembers(LanguageViewModel instance) {
    // Provider values are fetched at injection time, not at construction, so each injectMembers
    // call asks the providers again.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectUserUseCase(instance, userUseCaseProvider.get());
  }

  /**
   * Writes the field with no checks; a null instance throws NullPointerException.
   */
  public static void injectUserUseCase(LanguageViewModel instance, UserUseCase userUseCase) {
    instance.userUseCase = userUseCase;
  }
}
