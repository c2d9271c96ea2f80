/*
 * Builds the objects the view models depend on and hands them over through field injection. A
 * Builder takes the required AppModule, and the private constructor stores it and sets up three
 * DoubleCheck providers for the Context, SharedPreferences and DatabaseManager. Each public inject
 * method fills one view model's fields by calling private factory methods. Those methods create
 * every use case anew, each around its own DataRepository, which is itself assembled from a new
 * RemoteRepository and LocalRepository. Only the three memoized objects are shared across
 * repositories, so state held in them is common to all view models injected by one component.
 */
package com.free.sharecoin.dagger;

import android.content.Context;
import android.content.SharedPreferences;

import com.free.sharecoin.data.DataRepository;
import com.free.sharecoin.data.local.DatabaseManager;
import com.free.sharecoin.data.local.LocalRepository;
import com.free.sharecoin.data.local.PreferencesManager;
import com.free.sharecoin.data.remote.RemoteRepository;
import com.free.sharecoin.data.remote.ServiceGenerator;
import com.free.sharecoin.presentation.base.BaseViewModel_MembersInjector;
import com.free.sharecoin.presentation.changepassword.ChangePasswordViewModel;
import com.free.sharecoin.presentation.changepassword.ChangePasswordViewModel_MembersInjector;
import com.free.sharecoin.presentation.details.DetailsViewModel;
import com.free.sharecoin.presentation.details.DetailsViewModel_MembersInjector;
import com.free.sharecoin.presentation.explore.ExploreViewModel;
import com.free.sharecoin.presentation.explore.ExploreViewModel_MembersInjector;
import com.free.sharecoin.presentation.help.HelpAndSupportViewModel;
import com.free.sharecoin.presentation.help.HelpAndSupportViewModel_MembersInjector;
import com.free.sharecoin.presentation.home.HomeViewModel;
import com.free.sharecoin.presentation.home.HomeViewModel_MembersInjector;
import com.free.sharecoin.presentation.invite.InviteFriendViewModel;
import com.free.sharecoin.presentation.invite.InviteFriendViewModel_MembersInjector;
import com.free.sharecoin.presentation.language.LanguageViewModel;
import com.free.sharecoin.presentation.language.LanguageViewModel_MembersInjector;
import com.free.sharecoin.presentation.login.LoginViewModel;
import com.free.sharecoin.presentation.login.LoginViewModel_MembersInjector;
import com.free.sharecoin.presentation.mobileProblem.AndroidViewModel;
import com.free.sharecoin.presentation.notifications.NotificationsViewModel;
import com.free.sharecoin.presentation.profile.ProfileViewModel;
import com.free.sharecoin.presentation.profile.ProfileViewModel_MembersInjector;
import com.free.sharecoin.presentation.redeem.RedeemCoinsViewModel;
import com.free.sharecoin.presentation.redeem.RedeemCoinsViewModel_MembersInjector;
import com.free.sharecoin.presentation.redeem.TransferCoinsViewModel;
import com.free.sharecoin.presentation.redeem.TransferCoinsViewModel_MembersInjector;
import com.free.sharecoin.presentation.register.RegisterViewModel;
import com.free.sharecoin.presentation.register.RegisterViewModel_MembersInjector;
import com.free.sharecoin.presentation.resetpassword.ResetPasswordViewModel;
import com.free.sharecoin.presentation.resetpassword.ResetPasswordViewModel_MembersInjector;
import com.free.sharecoin.presentation.search.SearchViewModel;
import com.free.sharecoin.presentation.search.SearchViewModel_MembersInjector;
import com.free.sharecoin.presentation.splash.SplashViewModel;
import com.free.sharecoin.presentation.splash.SplashViewModel_MembersInjector;
import com.free.sharecoin.presentation.storeProblem.StoreViewModel;
import com.free.sharecoin.presentation.storeProblem.StoreViewModel_MembersInjector;
import com.free.sharecoin.presentation.verifyMobile.VerifyViewModel;
import com.free.sharecoin.presentation.verifyMobile.VerifyViewModel_MembersInjector;
import com.free.sharecoin.presentation.wallet.WalletViewModel;
import com.free.sharecoin.presentation.wallet.WalletViewModel_MembersInjector;
import com.free.sharecoin.usecase.changepassword.ChangePasswordUseCase;
import com.free.sharecoin.usecase.coinsUseCase.CoinsUseCase;
import com.free.sharecoin.usecase.earn.EarnUseCase;
import com.free.sharecoin.usecase.generatepromo.GeneratePromoUseCase;
import com.free.sharecoin.usecase.gift.GiftUseCase;
import com.free.sharecoin.usecase.help.HelpUseCase;
import com.free.sharecoin.usecase.home.HomeUseCase;
import com.free.sharecoin.usecase.homeCoins.HomeCoinsUseCase;
import com.free.sharecoin.usecase.login.LoginUseCase;
import com.free.sharecoin.usecase.logout.LogoutUseCase;
import com.free.sharecoin.usecase.merhcantvouchers.MerchantVouchersUseCase;
import com.free.sharecoin.usecase.payKey.PaymentUseCase;
import com.free.sharecoin.usecase.payOrder.OrderUseCase;
import com.free.sharecoin.usecase.payToken.TokenUseCase;
import com.free.sharecoin.usecase.profile.ProfileUseCase;
import com.free.sharecoin.usecase.redeem.RedeemUseCase;
import com.free.sharecoin.usecase.resetpassword.ResetPasswordUseCase;
import com.free.sharecoin.usecase.search.SearchUseCase;
import com.free.sharecoin.usecase.user.UserUseCase;
import com.free.sharecoin.usecase.verify.otp.OTPUsecase;
import com.free.sharecoin.usecase.verify.register.RegisterUseCase;
import com.free.sharecoin.usecase.wallet.WalletUseCase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * The memoized objects here are scoped to one component instance: two DaggerAppComponent objects
 * built from the same module each hold their own DoubleCheck providers, so each would ask the
 * module for its own Context, SharedPreferences and DatabaseManager.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept after initialize because the repository helpers call the module's factory methods again
   * on every injection, not only during construction.
   */
  private final AppModule appModule;

  /**
   * Memoized source of the Context; its only reader in this class is the SharedPreferences factory
   * wired up in initialize.
   */
  private Provider<Context> getContextProvider;

  /**
   * Memoized so every PreferencesManager built by preferencesManager() wraps the same
   * SharedPreferences object, whichever view model asked for it.
   */
  private Provider<SharedPreferences> getSharedPreferencesProvider;

  /**
   * Memoized DatabaseManager handed to every LocalRepository; its factory takes only the module,
   * not the Context.
   */
  private Provider<DatabaseManager> getDataMangerProvider;

  /**
   * Private, so builder() is the only way to create a component, and the Builder's checks ensure
   * the module stored here is not null.
   */
  private DaggerAppComponent(AppModule appModuleParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new ServiceGenerator and asks the module for a RemoteRepository on every call;
   * nothing in this class keeps the result.
   */
  private RemoteRepository remoteRepository() {
    return AppModule_GetRemoteRepositoryFactory.getRemoteRepository(appModule, new ServiceGenerator());
  }

  /**
   * The first call triggers the SharedPreferences provider, which in turn makes the Context
   * provider run once; later calls reuse both and only build a new PreferencesManager.
   */
  private PreferencesManager preferencesManager() {
    return AppModule_GetPreferencesManagerFactory.getPreferencesManager(appModule, getSharedPreferencesProvider.get());
  }

  /**
   * Combines a new PreferencesManager with the one shared DatabaseManager, so two LocalRepository
   * objects differ only in their wrapper objects, not in the storage behind them.
   */
  private LocalRepository localRepository() {
    return AppModule_GetLocalRepositoryFactory.getLocalRepository(appModule, preferencesManager(), getDataMangerProvider.get());
  }

  /**
   * Assembles the whole data chain per call: one RemoteRepository, one PreferencesManager and one
   * LocalRepository, reusing only the memoized SharedPreferences and DatabaseManager. For example,
   * injecting ExploreViewModel reaches this method five times, once for the logout use case and
   * once for each of its four other use cases, producing five separate DataRepository objects.
   */
  private DataRepository dataRepository() {
    return AppModule_GetDataRepositoryFactory.getDataRepository(appModule, remoteRepository(), localRepository());
  }

  /**
   * Every injectX method calls this first, since each view model receives the logout use case
   * through BaseViewModel's injector before its own fields.
   */
  private LogoutUseCase logoutUseCase() {
    return new LogoutUseCase(dataRepository());
  }

  /**
   * Used by the Splash, Home, Language and Store view models and twice by ProfileViewModel; each
   * call yields a separate instance with its own DataRepository.
   */
  private UserUseCase userUseCase() {
    return new UserUseCase(dataRepository());
  }

  private LoginUseCase loginUseCase() {
    return new LoginUseCase(dataRepository());
  }

  /**
   * Shared by RegisterViewModel and VerifyViewModel by type only; each injection gets its own
   * object.
   */
  private RegisterUseCase registerUseCase() {
    return new RegisterUseCase(dataRepository());
  }

  private OTPUsecase oTPUsecase() {
    return new OTPUsecase(dataRepository());
  }

  private HomeUseCase homeUseCase() {
    return new HomeUseCase(dataRepository());
  }

  /**
   * Passed to ExploreViewModel through its injectWalletUseCase setter; WalletUseCase itself comes
   * from walletUseCase() below.
   */
  private HomeCoinsUseCase homeCoinsUseCase() {
    return new HomeCoinsUseCase(dataRepository());
  }

  private CoinsUseCase coinsUseCase() {
    return new CoinsUseCase(dataRepository());
  }

  private GiftUseCase giftUseCase() {
    return new GiftUseCase(dataRepository());
  }

  private ProfileUseCase profileUseCase() {
    return new ProfileUseCase(dataRepository());
  }

  private SearchUseCase searchUseCase() {
    return new SearchUseCase(dataRepository());
  }

  private MerchantVouchersUseCase merchantVouchersUseCase() {
    return new MerchantVouchersUseCase(dataRepository());
  }

  private RedeemUseCase redeemUseCase() {
    return new RedeemUseCase(dataRepository());
  }

  private EarnUseCase earnUseCase() {
    return new EarnUseCase(dataRepository());
  }

  /**
   * Used by both TransferCoinsViewModel and WalletViewModel, with a new object and a new
   * DataRepository per injection.
   */
  private WalletUseCase walletUseCase() {
    return new WalletUseCase(dataRepository());
  }

  private TokenUseCase tokenUseCase() {
    return new TokenUseCase(dataRepository());
  }

  private PaymentUseCase paymentUseCase() {
    return new PaymentUseCase(dataRepository());
  }

  private OrderUseCase orderUseCase() {
    return new OrderUseCase(dataRepository());
  }

  private GeneratePromoUseCase generatePromoUseCase() {
    return new GeneratePromoUseCase(dataRepository());
  }

  private HelpUseCase helpUseCase() {
    return new HelpUseCase(dataRepository());
  }

  private ResetPasswordUseCase resetPasswordUseCase() {
    return new ResetPasswordUseCase(dataRepository());
  }

  private ChangePasswordUseCase changePasswordUseCase() {
    return new ChangePasswordUseCase(dataRepository());
  }

  /**
   * Order matters: the SharedPreferences factory receives getContextProvider as an argument, so
   * that field must be assigned first, or the factory would be handed null. DoubleCheck wraps each
   * factory so the module method behind it runs at most once for this component, even when several
   * threads ask at the same time.
   */
  private void initialize(final AppModule appModuleParam) {
    this.getContextProvider = DoubleCheck.provider(AppModule_GetContextFactory.create(appModuleParam));
    this.getSharedPreferencesProvider = DoubleCheck.provider(AppModule_GetSharedPreferencesFactory.create(appModuleParam, getContextProvider));
    this.getDataMangerProvider = DoubleCheck.provider(AppModule_GetDataMangerFactory.create(appModuleParam));
  }

  /**
   * Each public inject override only delegates to the matching private injectX method and ignores
   * its return value; the view model passed in is filled in place.
   */
  @Override
  public void inject(SplashViewModel splashViewModel) {
    injectSplashViewModel(splashViewModel);
  }

  @Override
  public void inject(LoginViewModel loginViewModel) {
    injectLoginViewModel(loginViewModel);
  }

  @Override
  public void inject(RegisterViewModel registerViewModel) {
    injectRegisterViewModel(registerViewModel);
  }

  @Override
  public void inject(HomeViewModel homeViewModel) {
    injectHomeViewModel(homeViewModel);
  }

  @Override
  public void inject(ExploreViewModel exploreViewModel) {
    injectExploreViewModel(exploreViewModel);
  }

  @Override
  public void inject(ProfileViewModel profileViewModel) {
    injectProfileViewModel(profileViewModel);
  }

  /**
   * NotificationsViewModel needs nothing beyond the base class, so its injection sets only the
   * logout use case.
   */
  @Override
  public void inject(NotificationsViewModel notificationsViewModel) {
    injectNotificationsViewModel(notificationsViewModel);
  }

  @Override
  public void inject(SearchViewModel searchViewModel) {
    injectSearchViewModel(searchViewModel);
  }

  @Override
  public void inject(DetailsViewModel detailsViewModel) {
    injectDetailsViewModel(detailsViewModel);
  }

  @Override
  public void inject(RedeemCoinsViewModel redeemCoinsViewModel) {
    injectRedeemCoinsViewModel(redeemCoinsViewModel);
  }

  @Override
  public void inject(TransferCoinsViewModel transferCoinsViewModel) {
    injectTransferCoinsViewModel(transferCoinsViewModel);
  }

  @Override
  public void inject(WalletViewModel walletViewModel) {
    injectWalletViewModel(walletViewModel);
  }

  @Override
  public void inject(InviteFriendViewModel inviteFriendViewModel) {
    injectInviteFriendViewModel(inviteFriendViewModel);
  }

  @Override
  public void inject(HelpAndSupportViewModel helpAndSupportViewModel) {
    injectHelpAndSupportViewModel(helpAndSupportViewModel);
  }

  @Override
  public void inject(LanguageViewModel languageViewModel) {
    injectLanguageViewModel(languageViewModel);
  }

  @Override
  public void inject(ResetPasswordViewModel resetPasswordViewModel) {
    injectResetPasswordViewModel(resetPasswordViewModel);
  }

  @Override
  public void inject(ChangePasswordViewModel changePasswordViewModel) {
    injectChangePasswordViewModel(changePasswordViewModel);
  }

  @Override
  public void inject(VerifyViewModel verifyViewModel) {
    injectVerifyViewModel(verifyViewModel);
  }

  @Override
  public void inject(StoreViewModel storeViewModel) {
    injectStoreViewModel(storeViewModel);
  }

  /**
   * AndroidViewModel here is the class imported from the presentation.mobileProblem package; like
   * NotificationsViewModel it receives only the logout use case.
   */
  @Override
  public void inject(AndroidViewModel androidViewModel) {
    injectAndroidViewModel(androidViewModel);
  }

  /**
   * Base fields go in first, then the subclass's: SplashViewModel gets the logout use case and a
   * user use case, each wrapping a separate DataRepository.
   */
  private SplashViewModel injectSplashViewModel(SplashViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    SplashViewModel_MembersInjector.injectUserUseCase(instance, userUseCase());
    return instance;
  }

  private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    LoginViewModel_MembersInjector.injectLoginUseCase(instance, loginUseCase());
    return instance;
  }

  private RegisterViewModel injectRegisterViewModel(RegisterViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    RegisterViewModel_MembersInjector.injectRegisterUseCase(instance, registerUseCase());
    // The registration and OTP use cases get distinct DataRepository objects, so any state held
    // per repository is not shared between them.
    RegisterViewModel_MembersInjector.injectOtpUseCase(instance, oTPUsecase());
    return instance;
  }

  private HomeViewModel injectHomeViewModel(HomeViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    HomeViewModel_MembersInjector.injectUserUseCase(instance, userUseCase());
    return instance;
  }

  /**
   * Four use cases besides logout make this the heaviest injection here after WalletViewModel;
   * each setter call builds its own repository chain.
   */
  private ExploreViewModel injectExploreViewModel(ExploreViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    ExploreViewModel_MembersInjector.injectHomeUseCase(instance, homeUseCase());
    ExploreViewModel_MembersInjector.injectWalletUseCase(instance, homeCoinsUseCase());
    ExploreViewModel_MembersInjector.injectAvailableCoinsUseCase(instance, coinsUseCase());
    ExploreViewModel_MembersInjector.injectGiftUseCase(instance, giftUseCase());
    return instance;
  }

  private ProfileViewModel injectProfileViewModel(ProfileViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    ProfileViewModel_MembersInjector.injectProfileUseCase(instance, profileUseCase());
    ProfileViewModel_MembersInjector.injectUserUseCase(instance, userUseCase());
    // injectMyBar also receives a UserUseCase, a second instance distinct from the one passed on
    // the line above.
    ProfileViewModel_MembersInjector.injectMyBar(instance, userUseCase());
    return instance;
  }

  private NotificationsViewModel injectNotificationsViewModel(NotificationsViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    return instance;
  }

  private SearchViewModel injectSearchViewModel(SearchViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    SearchViewModel_MembersInjector.injectSearchUseCase(instance, searchUseCase());
    return instance;
  }

  private DetailsViewModel injectDetailsViewModel(DetailsViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    DetailsViewModel_MembersInjector.injectMerchantVouchersUseCase(instance, merchantVouchersUseCase());
    return instance;
  }

  private RedeemCoinsViewModel injectRedeemCoinsViewModel(RedeemCoinsViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    RedeemCoinsViewModel_MembersInjector.injectRedeemUseCase(instance, redeemUseCase());
    return instance;
  }

  private TransferCoinsViewModel injectTransferCoinsViewModel(TransferCoinsViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    TransferCoinsViewModel_MembersInjector.injectEarnUseCase(instance, earnUseCase());
    TransferCoinsViewModel_MembersInjector.injectWalletUseCase(instance, walletUseCase());
    return instance;
  }

  /**
   * WalletViewModel takes four use cases besides logout, so one injection creates five
   * DataRepository chains, five RemoteRepository objects and five ServiceGenerator objects, while
   * all of them share one SharedPreferences and one DatabaseManager.
   */
  private WalletViewModel injectWalletViewModel(WalletViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    WalletViewModel_MembersInjector.injectWalletUseCase(instance, walletUseCase());
    // Receives a TokenUseCase built by tokenUseCase(), under the setter name as the injector class
    // declares it.
    WalletViewModel_MembersInjector.injectTokenUserCase(instance, tokenUseCase());
    WalletViewModel_MembersInjector.injectPaymentUseCase(instance, paymentUseCase());
    WalletViewModel_MembersInjector.injectOrderUseCase(instance, orderUseCase());
    return instance;
  }

  private InviteFriendViewModel injectInviteFriendViewModel(InviteFriendViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    InviteFriendViewModel_MembersInjector.injectGeneratePromoUseCase(instance, generatePromoUseCase());
    return instance;
  }

  private HelpAndSupportViewModel injectHelpAndSupportViewModel(HelpAndSupportViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    HelpAndSupportViewModel_MembersInjector.injectHelpUseCase(instance, helpUseCase());
    return instance;
  }

  private LanguageViewModel injectLanguageViewModel(LanguageViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    LanguageViewModel_MembersInjector.injectUserUseCase(instance, userUseCase());
    return instance;
  }

  private ResetPasswordViewModel injectResetPasswordViewModel(ResetPasswordViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    ResetPasswordViewModel_MembersInjector.injectResetPasswordUseCase(instance, resetPasswordUseCase());
    return instance;
  }

  private ChangePasswordViewModel injectChangePasswordViewModel(ChangePasswordViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    ChangePasswordViewModel_MembersInjector.injectChangePasswordUseCase(instance, changePasswordUseCase());
    return instance;
  }

  private VerifyViewModel injectVerifyViewModel(VerifyViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    VerifyViewModel_MembersInjector.injectRegisterUseCase(instance, registerUseCase());
    return instance;
  }

  private StoreViewModel injectStoreViewModel(StoreViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    StoreViewModel_MembersInjector.injectUserUseCase(instance, userUseCase());
    return instance;
  }

  /**
   * Sets only the base class field; no subclass injector is called for this view model.
   */
  private AndroidViewModel injectAndroidViewModel(AndroidViewModel instance) {
    BaseViewModel_MembersInjector.injectLogoutUseCase(instance, logoutUseCase());
    return instance;
  }

  /**
   * Collects the single module the component needs; calling appModule more than once keeps only
   * the last module passed.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws a NullPointerException at once on null, so a missing module fails here
      // rather than later inside build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws an IllegalStateException if appModule was never called. Each
     * build call returns a new component with its own memoized providers, even when the same
     * Builder is reused.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}
