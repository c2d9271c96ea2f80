/*
 * Implements DataRepository by forwarding each call to RemoteRepository and attaching the
 * signed-in user's token, read from LocalRepository, where a request needs it. The token is
 * attached in one of two ways. Some methods put a new LogoutRequest under the "logoutRequest" key;
 * others take an existing request object out of the map and set its token field in place. Nothing
 * is cached.
 */
package com.free.sharecoin.data

import com.free.sharecoin.data.local.LocalRepository
import com.free.sharecoin.data.model.CategoryItem
import com.free.sharecoin.data.model.ItemDetails
import com.free.sharecoin.data.model.User
import com.free.sharecoin.data.model.payment.response.registerOrderResponse.RegisterOrderResponse
import com.free.sharecoin.data.model.payment.response.tokenResponse.TokenResponse
import com.free.sharecoin.data.model.request.ChangePasswordRequest
import com.free.sharecoin.data.model.request.EarnRequest
import com.free.sharecoin.data.model.request.GenerateCouponRequest
import com.free.sharecoin.data.model.request.HelpRequest
import com.free.sharecoin.data.model.request.LogoutRequest
import com.free.sharecoin.data.model.request.UpdateProfileRequest
import com.free.sharecoin.data.model.responses.AvailableCoinsResponse
import com.free.sharecoin.data.model.responses.BaseModel
import com.free.sharecoin.data.model.responses.GiftResponse
import com.free.sharecoin.data.model.responses.InvitationResponse
import com.free.sharecoin.data.model.responses.LoginModel
import com.free.sharecoin.data.model.responses.MerchantVouchersResponse
import com.free.sharecoin.data.model.responses.MerchantsLogo
import com.free.sharecoin.data.model.responses.MerchantsResponse
import com.free.sharecoin.data.model.responses.NotificationsResponse
import com.free.sharecoin.data.model.responses.OTPResponse
import com.free.sharecoin.data.model.responses.RedeemCoinsModel
import com.free.sharecoin.data.model.responses.RegisterModel
import com.free.sharecoin.data.model.responses.TestModel
import com.free.sharecoin.data.model.responses.UpdateProfileResponse
import com.free.sharecoin.data.model.responses.WalletModel
import com.free.sharecoin.data.remote.RemoteRepository

import timber.log.Timber

/**
 * Keeps no state of its own and re-reads the token from localRepository on every call, so a user
 * saved or cleared between calls affects the next request.
 */
class DataRepositoryImpl constructor(private val remoteRepository: RemoteRepository, private val localRepository: LocalRepository) : DataRepository {

  override suspend fun wallet(map: MutableMap<String, Any>): WalletModel {
    // The !! throws NullPointerException before any network call when no user is stored or its
    // token is null. Any existing "logoutRequest" entry is replaced, because put overwrites by
    // key.
    map["logoutRequest"] = LogoutRequest(getUser()?.token!!)
    return remoteRepository.wallet(map)
  }

  override suspend fun logout(map: MutableMap<String, Any>): BaseModel {
    map["logoutRequest"] = LogoutRequest(getUser()?.token!!)
    return remoteRepository.logout(map)
  }

  override suspend fun resetPassword(map: MutableMap<String, Any>): BaseModel {
    return remoteRepository.resetPassword(map)
  }

  override suspend fun changePassword(map: MutableMap<String, Any>): BaseModel {
    // Hard cast: a missing or differently typed "changeRequest" entry throws here. The object is
    // changed in place, so the caller's instance also ends up holding the token, and the remote
    // layer sees it through the same map.
    val changePasswordRequest: ChangePasswordRequest = map["changeRequest"] as ChangePasswordRequest
    changePasswordRequest.apply {
      this.token = getUser()?.token
    }
    return remoteRepository.changePassword(map)
  }

  override suspend fun login(map: MutableMap<String, Any>): LoginModel {
    return remoteRepository.login(map)
  }


  override suspend fun getCategories(map: MutableMap<String, Any>?): MerchantsResponse {
    // The token expression runs only when the map is non-null, so a null map never throws here and
    // is forwarded as null.
    map?.put("logoutRequest", LogoutRequest(getUser()?.token!!))
    return remoteRepository.getCategories(map)
  }

  override fun clearUser() {
    localRepository.clearUser()
  }

  override suspend fun updateProfile(map: MutableMap<String, Any>): UpdateProfileResponse {
    // Unlike the LogoutRequest methods, a null token is written as-is instead of throwing.
    val updateProfileRequest: UpdateProfileRequest = map["profileRequest"] as UpdateProfileRequest
    updateProfileRequest.apply {
      this.token = getUser()?.token
    }
    return remoteRepository.updateProfile(map)
  }


  override suspend fun getObservable(map: HashMap<String, Any>): TestModel {
    return remoteRepository.getObservable(map)
  }

  override suspend fun otp(map: MutableMap<String, Any>): OTPResponse {
    return remoteRepository.otp(map)
  }


  override suspend fun earn(map: MutableMap<String, Any>): BaseModel {
    // Reads the same "changeRequest" key as changePassword but expects an EarnRequest, so each
    // call needs its own map or the cast fails.
    val earnRequest: EarnRequest = map["changeRequest"] as EarnRequest
    earnRequest.apply {
      this.token = getUser()?.token
    }
    Timber.e("Earn ${earnRequest.MerchantID}")
    Timber.e("Earn ${earnRequest.couponCode}")
    return remoteRepository.earn(map)
  }

  override suspend fun search(map: MutableMap<String, Any>): List<CategoryItem> {
    return remoteRepository.search(map)
  }

  override fun getUser(): User? {
    return localRepository.getUser()
  }

  override suspend fun merchantsLogo(): MerchantsLogo {
    return remoteRepository.merchantsLogo()
  }

  override suspend fun merhcantVouchers(map: MutableMap<String, Any>): MerchantVouchersResponse {
    return remoteRepository.merhcantVouchers(map)
  }

  override suspend fun redeemCoins(map: MutableMap<String, Any>): RedeemCoinsModel {
    // Safe cast: if "generateCoupon" is absent or of another type, the token step is skipped and
    // the map is forwarded without a token.
    val generateCouponRequest: GenerateCouponRequest? =
      map["generateCoupon"] as? GenerateCouponRequest
    generateCouponRequest?.apply {
      this.token = getUser()?.token
    }
    return remoteRepository.redeemCoins(map)

  }

  override suspend fun help(map: MutableMap<String, Any>): BaseModel {
    val helpRequest: HelpRequest = map["helpRequest"] as HelpRequest
    helpRequest.apply {
      this.token = getUser()?.token
    }
    return remoteRepository.help(map)
  }

  override suspend fun itemDetails(map: MutableMap<String, Any>): ItemDetails {
    return remoteRepository.itemDetails(map)

  }

  override suspend fun register(map: MutableMap<String, Any>): RegisterModel {
    return remoteRepository.register(map)
  }

  override suspend fun giftCoupon(map: MutableMap<String, Any>): GiftResponse {
    // Delegates to the remote getGift call, with the same token handling as wallet.
    map["logoutRequest"] = LogoutRequest(getUser()?.token!!)
    return remoteRepository.getGift(map)
  }

  override suspend fun getNotifications(map: MutableMap<String, Any>): NotificationsResponse {
    map["logoutRequest"] = LogoutRequest(getUser()?.token!!)
    return remoteRepository.getNotifications(map)
  }

  override suspend fun getDrawerCoins(map: MutableMap<String, Any>): WalletModel {
    map["logoutRequest"] = LogoutRequest(getUser()?.token!!)
    return remoteRepository.getDrawerCoins(map)
  }

  override suspend fun getCoins(map: MutableMap<String, Any>?): AvailableCoinsResponse {
    map?.put("logoutRequest", LogoutRequest(getUser()?.token!!))
    return remoteRepository.getAvailableCoins(map!!)
  }

  override suspend fun generatePromo(map: MutableMap<String, Any>): InvitationResponse {
    map["logoutRequest"] = LogoutRequest(getUser()?.token!!)
    return remoteRepository.generatePromo(map)
  }

  /**
   * The payment calls add no token; whatever the caller put in the map is sent as-is.
   */
  override suspend fun generatePayment(map: MutableMap<String, Any>): TokenResponse {
    return remoteRepository.generatePayment(map)
  }

  override suspend fun generateOrder(map: MutableMap<String, Any>): RegisterOrderResponse {
    return remoteRepository.generateOrder(map)
  }

  override suspend fun generateTokenPay(map: MutableMap<String, Any>): TokenResponse {
    return remoteRepository.generateTokenPay(map)
  }

  /**
   * Storage is handled by localRepository. After this call, getUser and every token-bearing method
   * here use the saved user's token.
   */
  override fun saveUser(user: User) {
    localRepository.saveUser(user)
  }
}
