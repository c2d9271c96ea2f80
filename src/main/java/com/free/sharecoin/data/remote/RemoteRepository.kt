/*
 * Declares the suspend network calls the app makes, each taking a map of named arguments and
 * returning a parsed response model. The map type checks nothing, so callers must store the right
 * request object under the exact key that RemoteRepositoryImpl reads. getCategories alone accepts
 * a null map and merchantsLogo takes no arguments at all. Suspending means every call must run
 * inside a coroutine.
 */
package com.free.sharecoin.data.remote

import com.free.sharecoin.data.model.CategoryItem
import com.free.sharecoin.data.model.ItemDetails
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

interface RemoteRepository {
    /**
     * Takes a HashMap rather than a Map like the other calls; RemoteRepositoryImpl never reads it.
     */
    suspend fun getObservable(map: HashMap<String, Any>): TestModel
    suspend fun login(map: Map<String, Any>): LoginModel
    suspend fun otp(map: Map<String, Any>): OTPResponse
    suspend fun register(map: Map<String, Any>): RegisterModel
    /**
     * The nullable parameter does not make the map optional in practice: RemoteRepositoryImpl
     * still needs a LogoutRequest inside it.
     */
    suspend fun getCategories(map: Map<String, Any>?): MerchantsResponse
    suspend fun updateProfile(map: Map<String, Any>): UpdateProfileResponse
    suspend fun getGift(map: Map<String, Any>): GiftResponse
    suspend fun getNotifications(map: Map<String, Any>): NotificationsResponse
    /**
     * Returns a bare list rather than a model wrapper, so there is no BaseModel status to inspect
     * on the result.
     */
    suspend fun search(map: Map<String, Any>): List<CategoryItem>
    suspend fun itemDetails(map: Map<String, Any>): ItemDetails
    suspend fun redeemCoins(map: Map<String, Any>): RedeemCoinsModel
    /**
     * wallet and getDrawerCoins both parse into WalletModel but reach different services.
     */
    suspend fun wallet(map: Map<String, Any>): WalletModel
    suspend fun logout(map: Map<String, Any>): BaseModel
    suspend fun resetPassword(map: Map<String, Any>): BaseModel
    suspend fun changePassword(map: Map<String, Any>): BaseModel
    suspend fun earn(map: Map<String, Any>): BaseModel
    suspend fun merhcantVouchers(map: Map<String, Any>): MerchantVouchersResponse
    suspend fun generatePromo(map: Map<String, Any>): InvitationResponse
    suspend fun getDrawerCoins(map: Map<String, Any>): WalletModel
    suspend fun getAvailableCoins(map: Map<String, Any>): AvailableCoinsResponse
    /**
     * These three calls go to the external payment host rather than the app backend;
     * generatePayment and generateTokenPay both yield a TokenResponse.
     */
    suspend fun generateOrder(map: Map<String, Any>): RegisterOrderResponse
    suspend fun generatePayment(map: Map<String, Any>): TokenResponse
    suspend fun generateTokenPay(map: Map<String, Any>): TokenResponse
    suspend fun merchantsLogo(): MerchantsLogo
    suspend fun help(map: Map<String, Any>): BaseModel
}
