/*
 * Injects a StoreViewModel's fields for Dagger from two stored providers. The logout use case is
 * set through the base view model's helper, then userUseCase is assigned directly.
 */
package com.free.sharecoin.presentation.storeProblem;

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
public final class StoreViewModel_MembersInjector implements MembersInjector<StoreViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<UserUseCase> userUseCaseProvider;

  public StoreViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<UserUseCase> userUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.userUseCaseProvider = userUseCaseProvider;
  }

  public static MembersInjector<StoreViewModel> create(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<UserUseCase> userUseCaseProvider) {
    return new StoreViewModel_MembersInjector(logoutUseCaseProvider, userUseCaseProvider);
  }

  @Override
  public void injectMembers(StoreViewModel instance) {
    // The base-class field is filled before the subclass field. Both values are fetched with get()
    // at the moment of injection, not when the injector is built.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectUserUseCase(instance, userUseCaseProvider.get());
  }

  public static void injectUserUseCase(StoreViewModel instance, UserUseCase userUseCase) {
    instance.userUseCase = userUseCase;
  }
}
