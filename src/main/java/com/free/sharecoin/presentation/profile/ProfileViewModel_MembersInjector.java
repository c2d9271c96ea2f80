/*
 * Sets the four dependencies of a ProfileViewModel for Dagger's MembersInjector contract. On each
 * injectMembers call it fetches one value from each provider in a fixed order: the LogoutUseCase
 * goes to the base view model's injector, then ProfileUseCase, UserUseCase and myBar are written
 * into the view model's own fields by the static setters below.
 */
package com.free.sharecoin.presentation.profile;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.logout.LogoutUseCase;
import com.free.sharecoin.usecase.profile.ProfileUseCase;
import com.free.sharecoin.usecase.user.UserUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileViewModel_MembersInjector implements MembersInjector<ProfileViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<ProfileUseCase> profileUseCaseProvider;

  private final Provider<UserUseCase> userUseCaseProvider;

  /**
   * A second UserUseCase provider, separate from userUseCaseProvider; whether the userUseCase and
   * myBar fields end up holding the same object depends only on what the two providers return.
   */
  private final Provider<UserUseCase> myBarProvider;

  public ProfileViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<ProfileUseCase> profileUseCaseProvider, Provider<UserUseCase> userUseCaseProvider,
      Provider<UserUseCase> myBarProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.profileUseCaseProvider = profileUseCaseProvider;
    this.userUseCaseProvider = userUseCaseProvider;
    this.myBarProvider = myBarProvider;
  }

  public static MembersInjector<ProfileViewModel> create(
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<ProfileUseCase> profileUseCaseProvider, Provider<UserUseCase> userUseCaseProvider,
      Provider<UserUseCase> myBarProvider) {
    return new ProfileViewModel_MembersInjector(logoutUseCaseProvider, profileUseCaseProvider, userUseCaseProvider, myBarProvider);
  }

  @Override
  public void injectMembers(ProfileViewModel instance) {
    // Order matters on failure: if, say, profileUseCaseProvider.get throws, the logout use case is
    // already set while userUseCase and myBar are not.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectProfileUseCase(instance, profileUseCaseProvider.get());
    injectUserUseCase(instance, userUseCaseProvider.get());
    injectMyBar(instance, myBarProvider.get());
  }

  public static void injectProfileUseCase(ProfileViewModel instance,
      ProfileUseCase profileUseCase) {
    instance.profileUseCase = profileUseCase;
  }

  public static void injectUserUseCase(ProfileViewModel instance, UserUseCase userUseCase) {
    instance.userUseCase = userUseCase;
  }

  public static void injectMyBar(ProfileViewModel instance, UserUseCase myBar) {
    instance.myBar = myBar;
  }
}
