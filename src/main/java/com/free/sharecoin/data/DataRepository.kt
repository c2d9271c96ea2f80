/*
 * Contract between view models and the data layer. Suspend functions carry a request map to the
 * server and return the parsed response model, and plain functions read, save or clear the locally
 * stored User. Most calls take a mutable map so the implementation can add entries, such as a
 * token-bearing request object, before forwarding it. A caller that reuses a map after a call may
 * therefore find extra entries in it.
 */
package com.free.sharecoin.data

import com.free.sharecoin.data.model.CategoryItem
import com.free.sharecoin.data.model.ItemDetails
import com.free.sharecoin.data.model.User
import com.free.sharecoin.data.model.payment.response.registerOrderResponse.RegisterOrderResponse
import com.free.sharecoin.data.model.payment.response.tokenResponse.TokenResponse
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

/**
 * The map keys each call reads form a contract with the implementation that the type system does
 * not check. For example, DataRepositoryImpl casts the "changeRequest", "profileRequest" and
 * "helpRequest" entries to specific request classes.
 */
interface DataRepository {

  suspend fun login(map: MutableMap<String, Any>): LoginModel

  suspend fun register(map: MutableMap<String, Any>): RegisterModel

  suspend fun otp(map: MutableMap<String, Any>): OTPResponse

  /**
   * The map is nullable here; DataRepositoryImpl adds the token only when a map is given and
   * otherwise forwards null.
   */
  suspend fun getCategories(map: MutableMap<String, Any>?): MerchantsResponse

  /**
   * Synchronous, unlike the network calls. The result may be null, and DataRepositoryImpl reads
   * the user's token from it for the calls that need one.
   */
  fun getUser(): User?

  fun saveUser(user: User)

  fun clearUser()

  suspend fun updateProfile(map: MutableMap<String, Any>): UpdateProfileResponse

  suspend fun getNotifications(map: MutableMap<String, Any>): NotificationsResponse

  suspend fun search(map: MutableMap<String, Any>): List<CategoryItem>

  suspend fun itemDetails(map: MutableMap<String, Any>): ItemDetails

  suspend fun redeemCoins(map: MutableMap<String, Any>): RedeemCoinsModel

  suspend fun wallet(map: MutableMap<String, Any>): WalletModel

  suspend fun logout(map: MutableMap<String, Any>): BaseModel

  suspend fun resetPassword(map: MutableMap<String, Any>): BaseModel

  suspend fun changePassword(map: MutableMap<String, Any>): BaseModel

  suspend fun earn(map: MutableMap<String, Any>): BaseModel

  suspend fun merhcantVouchers(map: MutableMap<String, Any>): MerchantVouchersResponse

  suspend fun merchantsLogo(): MerchantsLogo

  suspend fun help(map: MutableMap<String, Any>): BaseModel

  suspend fun giftCoupon(map: MutableMap<String, Any>): GiftResponse

  /**
   * Returns the same WalletModel type as wallet but goes through a separate remote call.
   */
  suspend fun getDrawerCoins(map: MutableMap<String, Any>): WalletModel

  suspend fun getCoins(map: MutableMap<String, Any>?): AvailableCoinsResponse

  suspend fun generatePromo(map: MutableMap<String, Any>): InvitationResponse

  /**
   * Takes a HashMap rather than a MutableMap, so callers must pass that concrete type.
   */
  suspend fun getObservable(map: HashMap<String, Any>): TestModel

  /**
   * In DataRepositoryImpl, the three payment calls forward the map unchanged and add no user
   * token.
   */
  suspend fun generatePayment(map: MutableMap<String, Any>) : TokenResponse

  suspend fun generateOrder(map: MutableMap<String, Any>) : RegisterOrderResponse

  suspend fun generateTokenPay(map: MutableMap<String, Any>) : TokenResponse
}
