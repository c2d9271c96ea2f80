/*
 * Dagger component built from AppModule that injects members into the app's view models. Each
 * inject overload fills that view model's injected fields from the module's bindings. Because the
 * component is @Singleton-scoped, its context, DatabaseManager and SharedPreferences are shared
 * across every view model it injects, while unscoped bindings such as DataRepository are built
 * anew for each injection.
 */
package com.free.sharecoin.dagger

import com.free.sharecoin.presentation.changepassword.ChangePasswordViewModel
import com.free.sharecoin.presentation.details.DetailsViewModel
import com.free.sharecoin.presentation.explore.ExploreViewModel
import com.free.sharecoin.presentation.help.HelpAndSupportViewModel
import com.free.sharecoin.presentation.home.HomeViewModel
import com.free.sharecoin.presentation.invite.InviteFriendViewModel
import com.free.sharecoin.presentation.language.LanguageViewModel
import com.free.sharecoin.presentation.login.LoginViewModel
import com.free.sharecoin.presentation.mobileProblem.AndroidViewModel
import com.free.sharecoin.presentation.notifications.NotificationsViewModel
import com.free.sharecoin.presentation.profile.ProfileViewModel
import com.free.sharecoin.presentation.redeem.RedeemCoinsViewModel
import com.free.sharecoin.presentation.redeem.TransferCoinsViewModel
import com.free.sharecoin.presentation.register.RegisterViewModel
import com.free.sharecoin.presentation.resetpassword.ResetPasswordViewModel
import com.free.sharecoin.presentation.search.SearchViewModel
import com.free.sharecoin.presentation.splash.SplashViewModel
import com.free.sharecoin.presentation.storeProblem.StoreViewModel
import com.free.sharecoin.presentation.verifyMobile.VerifyViewModel
import com.free.sharecoin.presentation.wallet.WalletViewModel

import dagger.Component

import javax.inject.Singleton

/**
 * Dagger generates the implementation of this interface. A view model must call its matching
 * inject before it reads any injected field, and a class with no overload here cannot be injected
 * through this component.
 */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {

  /**
   * The overload is chosen by the static parameter type, so only members visible on the declared
   * class are injected.
   */
  fun inject(loginViewModel: LoginViewModel)

  fun inject(registerViewModel: RegisterViewModel)

  fun inject(splashViewModel: SplashViewModel)

  fun inject(verifyViewModel: VerifyViewModel)

  fun inject(homeViewModel: HomeViewModel)

  fun inject(walletViewModel: WalletViewModel)

  fun inject(profileViewModel: ProfileViewModel)

  fun inject(changePasswordViewModel: ChangePasswordViewModel)

  fun inject(resetPasswordViewModel: ResetPasswordViewModel)

  fun inject(languageViewModel: LanguageViewModel)

  fun inject(notificationsViewModel: NotificationsViewModel)

  fun inject(helpAndSupportViewModel: HelpAndSupportViewModel)

  fun inject(storeViewModel: StoreViewModel)

  /**
   * This AndroidViewModel is the project's own class from presentation.mobileProblem, not the
   * androidx type with the same name.
   */
  fun inject(androidViewModel: AndroidViewModel)

  fun inject(detailsViewModel: DetailsViewModel)

  fun inject(exploreViewModel: ExploreViewModel)

  fun inject(redeemCoinsViewModel: RedeemCoinsViewModel)

  fun inject(inviteFriendViewModel: InviteFriendViewModel)

  fun inject(transferCoinsViewModel: TransferCoinsViewModel)

  fun inject(searchViewModel: SearchViewModel)
}
