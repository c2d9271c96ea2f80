/*
 * Sets the dependencies of an InviteFriendViewModel for Dagger's MembersInjector contract, keeping
 * one Provider per dependency. Each injectMembers call asks both providers for a value, hands the
 * LogoutUseCase to the base view model's injector, then stores the GeneratePromoUseCase itself.
 */
package com.free.sharecoin.presentation.invite;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.generatepromo.GeneratePromoUseCase;
import com.free.sharecoin.usecase.logout.LogoutUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteFriendViewModel_MembersInjector implements MembersInjector<InviteFriendViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<GeneratePromoUseCase> generatePromoUseCaseProvider;

  /**
   * Providers are stored unchecked; a null one only fails, with NullPointerException, when
   * injectMembers calls its get.
   */
  public InviteFriendViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<GeneratePromoUseCase> generatePromoUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.generatePromoUseCaseProvider = generatePromoUseCaseProvider;
  }

  public static MembersInjector<InviteFriendViewModel> create(
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<GeneratePromoUseCase> generatePromoUseCaseProvider) {
    return new InviteFriendViewModel_MembersInjector(logoutUseCaseProvider, generatePromoUseCaseProvider);
  }

  @Override
  public void injectMembers(InviteFriendViewModel instance) {
    // The base field goes first: if the second get throws, the logout use case is already set
    // while the promo field is left as it was.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectGeneratePromoUseCase(instance, generatePromoUseCaseProvider.get());
  }

  public static void injectGeneratePromoUseCase(InviteFriendViewModel instance,
      GeneratePromoUseCase generatePromoUseCase) {
    instance.generatePromoUseCase = generatePromoUseCase;
  }
}
