/*
 * Fills the injectable fields of a ResetPasswordViewModel for Dagger. It holds one Provider per
 * dependency, and injectMembers pulls a value from each and writes it straight into the instance.
 * The logout use case goes through the shared BaseViewModel helper before the view model's own
 * reset-password use case is set.
 */
package com.free.sharecoin.presentation.resetpassword;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.logout.LogoutUseCase;
import com.free.sharecoin.usecase.resetpassword.ResetPasswordUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ResetPasswordViewModel_MembersInjector implements MembersInjector<ResetPasswordViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<ResetPasswordUseCase> resetPasswordUseCaseProvider;

  // Stores the providers as given, without checks. A null provider fails only later, when
  // injectMembers calls get() on it.
  public ResetPasswordViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<ResetPasswordUseCase> resetPasswordUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.resetPasswordUseCaseProvider = resetPasswordUseCaseProvider;
  }

  public static MembersInjector<ResetPasswordViewModel> create(
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<ResetPasswordUseCase> resetPasswordUseCaseProvider) {
    return new ResetPasswordViewModel_MembersInjector(logoutUseCaseProvider, resetPasswordUseCaseProvider);
  }

  @Override
  public void injectMembers(ResetPasswordViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectResetPasswordUseCase(instance, resetPasswordUseCaseProvider.get());
  }

  public static void injectResetPasswordUseCase(ResetPasswordViewModel instance,
      ResetPasswordUseCase resetPasswordUseCase) {
    // Assigns the field directly, so resetPasswordUseCase must stay non-private on
    // ResetPasswordViewModel, which shares this package.
    instance.resetPasswordUseCase = resetPasswordUseCase;
  }
}
