/*
 * Fills the five use-case fields of an ExploreViewModel for Dagger. One provider per field is
 * stored at construction. injectMembers then pulls a value from each provider and writes the
 * values in a fixed order. The logout use case goes through the BaseViewModel helper, followed by
 * the home, wallet, available-coins and gift use cases through this class's static setters. For
 * two of them the field name differs from its type: walletUseCase holds a HomeCoinsUseCase and
 * availableCoinsUseCase holds a CoinsUseCase.
 */
package com.free.sharecoin.presentation.explore;

import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.usecase.coinsUseCase.CoinsUseCase;
import com.free.sharecoin.usecase.gift.GiftUseCase;
import com.free.sharecoin.usecase.home.HomeUseCase;
import com.free.sharecoin.usecase.homeCoins.HomeCoinsUseCase;
import com.free.sharecoin.usecase.logout.LogoutUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExploreViewModel_MembersInjector implements MembersInjector<ExploreViewModel> {
  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<HomeUseCase> homeUseCaseProvider;

  private final Provider<HomeCoinsUseCase> walletUseCaseProvider;

  private final Provider<CoinsUseCase> availableCoinsUseCaseProvider;

  private final Provider<GiftUseCase> giftUseCaseProvider;

  /**
   * Parameters come in the order logout, home, wallet, available coins, gift, the same order
   * create passes them. All five provider types are distinct, so passing them in the wrong
   * positions fails to compile rather than crossing fields.
   */
  public ExploreViewModel_MembersInjector(Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<HomeUseCase> homeUseCaseProvider,
      Provider<HomeCoinsUseCase> walletUseCaseProvider,
      Provider<CoinsUseCase> availableCoinsUseCaseProvider,
      Provider<GiftUseCase> giftUseCaseProvider) {
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.homeUseCaseProvider = homeUseCaseProvider;
    this.walletUseCaseProvider = walletUseCaseProvider;
    this.availableCoinsUseCaseProvider = availableCoinsUseCaseProvider;
    this.giftUseCaseProvider = giftUseCaseProvider;
  }

  public static MembersInjector<ExploreViewModel> create(
      Provider<LogoutUseCase> logoutUseCaseProvider, Provider<HomeUseCase> homeUseCaseProvider,
      Provider<HomeCoinsUseCase> walletUseCaseProvider,
      Provider<CoinsUseCase> availableCoinsUseCaseProvider,
      Provider<GiftUseCase> giftUseCaseProvider) {
    return new ExploreViewModel_MembersInjector(logoutUseCaseProvider, homeUseCaseProvider, walletUseCaseProvider, availableCoinsUseCaseProvider, giftUseCaseProvider);
  }

  @Override
  public void injectMembers(ExploreViewModel instance) {
    // Each provider is queried once per injectMembers call, so injecting two view models makes a
    // separate request for each. Whether the same object comes back depends on the provider.
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCaseProvider.get());
    injectHomeUseCase(instance, homeUseCaseProvider.get());
    injectWalletUseCase(instance, walletUseCaseProvider.get());
    injectAvailableCoinsUseCase(instance, availableCoinsUseCaseProvider.get());
    injectGiftUseCase(instance, giftUseCaseProvider.get());
  }

  public static void injectHomeUseCase(ExploreViewModel instance, HomeUseCase homeUseCase) {
    instance.homeUseCase = homeUseCase;
  }

  public static void injectWalletUseCase(ExploreViewModel instance,
      HomeCoinsUseCase walletUseCase) {
    instance.walletUseCase = walletUseCase;
  }

  public static void injectAvailableCoinsUseCase(ExploreViewModel instance,
      CoinsUseCase availableCoinsUseCase) {
    instance.availableCoinsUseCase = availableCoinsUseCase;
  }

  public static void injectGiftUseCase(ExploreViewModel instance, GiftUseCase giftUseCase) {
    instance.giftUseCase = giftUseCase;
  }
}
