/*
 * Fills the two dependencies of a ChangePasswordViewModel for Dagger: the logout use case
 * inherited from BaseViewModel and its own change-password use case. create keeps both providers.
 * injectMembers then draws a value from each provider and writes them in turn, reusing the base
 * injector's static helper for the inherited field.
 */
package com.free.sharecoin.presentation.changepassword;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.changepassword.ChangePasswordUseCase;
import com.free.sharecoin.usecase.logout.LogoutUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePasswordViewModel_MembersInjector implements MembersInjector<ChangePasswordViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<ChangePasswordUseCase> changePasswordUseCaseProvider;

  public ChangePasswordViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<ChangePasswordUseCase> changePasswordUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.changePasswordUseCaseProvider = changePasswordUseCaseProvider;
  }

  public static MembersInjector<ChangePasswordViewModel> create(
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<ChangePasswordUseCase> changePasswordUseCaseProvider) {
    return new ChangePasswordViewModel_MembersInjector(logoutUseCaseProvider, changePasswordUseCaseProvider);
  }

  @Override
  public void injectMembers(ChangePasswordViewModel instance) {
    // The inherited field is written first through the base helper, so the BaseViewModel part is
    // filled before the subclass field.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectChangePasswordUseCase(instance, changePasswordUseCaseProvider.get());
  }

  public static void injectChangePasswordUseCase(ChangePasswordViewModel instance,
      ChangePasswordUseCase changePasswordUseCase) {
    // Because this setter is static, a caller can set this one field directly without going
    // through the providers.
    instance.changePasswordUseCase = changePasswordUseCase;
  }
}
