/*
 * Fills a DetailsViewModel's dependencies for Dagger: the logout use case declared on
 * BaseViewModel and a MerchantVouchersUseCase. Each injectMembers call asks both providers for
 * values at that moment. The first value goes through BaseViewModel_MembersInjector's static
 * helper and the second through this class's own static setter.
 */
package com.free.sharecoin.presentation.details;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.logout.LogoutUseCase;
import com.free.sharecoin.usecase.merhcantvouchers.MerchantVouchersUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DetailsViewModel_MembersInjector implements MembersInjector<DetailsViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<MerchantVouchersUseCase> merchantVouchersUseCaseProvider;

  public DetailsViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<MerchantVouchersUseCase> merchantVouchersUseCaseProvider) {
    // The two providers are kept as given and read only when injectMembers runs, so building the
    // injector creates no use case.
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.merchantVouchersUseCaseProvider = merchantVouchersUseCaseProvider;
  }

  public static MembersInjector<DetailsViewModel> create(
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<MerchantVouchersUseCase> merchantVouchersUseCaseProvider) {
    return new DetailsViewModel_MembersInjector(logoutUseCaseProvider, merchantVouchersUseCaseProvider);
  }

  @Override
  public void injectMembers(DetailsViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectMerchantVouchersUseCase(instance, merchantVouchersUseCaseProvider.get());
  }

  public static void injectMerchantVouchersUseCase(DetailsViewModel instance,
      MerchantVouchersUseCase merchantVouchersUseCase) {
    // Replaces whatever value the field held before, with no null check.
    instance.merchantVouchersUseCase = merchantVouchersUseCase;
  }
}
