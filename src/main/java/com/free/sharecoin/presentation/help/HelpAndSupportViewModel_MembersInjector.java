/*
 * Fills a HelpAndSupportViewModel for Dagger with the logout use case from BaseViewModel and a
 * HelpUseCase. create stores both providers. injectMembers draws one value from each, writes the
 * inherited field through BaseViewModel_MembersInjector, and then sets helpUseCase with this
 * class's static setter.
 */
package com.free.sharecoin.presentation.help;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.help.HelpUseCase;
import com.free.sharecoin.usecase.logout.LogoutUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpAndSupportViewModel_MembersInjector implements MembersInjector<HelpAndSupportViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<HelpUseCase> helpUseCaseProvider;

  public HelpAndSupportViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<HelpUseCase> helpUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.helpUseCaseProvider = helpUseCaseProvider;
  }

  public static MembersInjector<HelpAndSupportViewModel> create(
      Provider<LogoutUseCase> logoutUseCaseProvider, Provider<HelpUseCase> helpUseCaseProvider) {
    return new HelpAndSupportViewModel_MembersInjector(logoutUseCaseProvider, helpUseCaseProvider);
  }

  @Override
  public void injectMembers(HelpAndSupportViewModel instance) {
    // Going through the base helper keeps the write to the inherited field in one place, shared by
    // every view-model injector in this set.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectHelpUseCase(instance, helpUseCaseProvider.get());
  }

  public static void injectHelpUseCase(HelpAndSupportViewModel instance,
      HelpUseCase helpUseCase) {
    instance.helpUseCase = helpUseCase;
  }
}
