/*
 * Sets the dependencies of a RegisterViewModel for Dagger's MembersInjector contract, from
 * providers for the logout, register and OTP use cases. injectMembers first gives the
 * LogoutUseCase to the base view model's injector, then stores the RegisterUseCase and the
 * OTPUsecase value in the view model's registerUseCase and otpUseCase fields through the static
 * setters below.
 */
package com.free.sharecoin.presentation.register;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.logout.LogoutUseCase;
import com.free.sharecoin.usecase.verify.otp.OTPUsecase;
import com.free.sharecoin.usecase.verify.register.RegisterUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterViewModel_MembersInjector implements MembersInjector<RegisterViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<RegisterUseCase> registerUseCaseProvider;

  private final Provider<OTPUsecase> otpUseCaseProvider;

  public RegisterViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<RegisterUseCase> registerUseCaseProvider, Provider<OTPUsecase> otpUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.registerUseCaseProvider = registerUseCaseProvider;
    this.otpUseCaseProvider = otpUseCaseProvider;
  }

  /**
   * Static factory equivalent to the constructor; it passes the three providers on in the same
   * order.
   */
  public static MembersInjector<RegisterViewModel> create(
      Provider<LogoutUseCase> logoutUseCaseProvider, Provider<RegisterUseCase> registerUseCaseProvider,
      Provider<OTPUsecase> otpUseCaseProvider) {
    return new RegisterViewModel_MembersInjector(logoutUseCaseProvider, registerUseCaseProvider, otpUseCaseProvider);
  }

  @Override
  public void injectMembers(RegisterViewModel instance) {
    // If any get throws, fields set before it remain and later ones stay unchanged, leaving the
    // view model partly filled.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectRegisterUseCase(instance, registerUseCaseProvider.get());
    injectOtpUseCase(instance, otpUseCaseProvider.get());
  }

  public static void injectRegisterUseCase(RegisterViewModel instance,
      RegisterUseCase registerUseCase) {
    instance.registerUseCase = registerUseCase;
  }

  public static void injectOtpUseCase(RegisterViewModel instance, OTPUsecase otpUseCase) {
    instance.otpUseCase = otpUseCase;
  }
}
