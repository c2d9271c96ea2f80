/*
 * Implements each repository call by taking its request object out of the argument map under a
 * fixed key, casting it, and handing it to a Retrofit service that ServiceGenerator builds anew
 * for that call. Most calls reach the backend on one port; otp uses another port, and the three
 * payment calls use the external payment host. Eight calls read a LogoutRequest under the same
 * "logoutRequest" key, so callers must place that object there. A plain cast throws when the key
 * is missing or holds the wrong type, before any request is sent.
 */
package com.free.sharecoin.data.remote

import com.free.sharecoin.data.model.CategoryItem
import com.free.sharecoin.data.model.ItemDetails
import com.free.sharecoin.data.model.payment.request.RequestApiKey
import com.free.sharecoin.data.model.payment.request.paymentKeyRequest.PaymentRequest
import com.free.sharecoin.data.model.payment.request.registerOrderRequest.RegisterOrderRequest
import com.free.sharecoin.data.model.payment.response.registerOrderResponse.RegisterOrderResponse
import com.free.sharecoin.data.model.payment.response.tokenResponse.TokenResponse
import com.free.sharecoin.data.model.request.ChangePasswordRequest
import com.free.sharecoin.data.model.request.EarnRequest
import com.free.sharecoin.data.model.request.GenerateCouponRequest
import com.free.sharecoin.data.model.request.HelpRequest
import com.free.sharecoin.data.model.request.LoginRequest
import com.free.sharecoin.data.model.request.LogoutRequest
import com.free.sharecoin.data.model.request.MerchantsVouchersRequest
import com.free.sharecoin.data.model.request.OTPRequest
import com.free.sharecoin.data.model.request.RegisterRequest
import com.free.sharecoin.data.model.request.ResetRequest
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
import com.free.sharecoin.data.remote.service.AvailableCoinsService
import com.free.sharecoin.data.remote.service.BaseService
import com.free.sharecoin.data.remote.service.CategoriesService
import com.free.sharecoin.data.remote.service.ChangePasswordService
import com.free.sharecoin.data.remote.service.EarnService
import com.free.sharecoin.data.remote.service.GeneratePromoCodeService
import com.free.sharecoin.data.remote.service.GiftCouponService
import com.free.sharecoin.data.remote.service.HelpService
import com.free.sharecoin.data.remote.service.HomeCoinsService
import com.free.sharecoin.data.remote.service.ImagesServices
import com.free.sharecoin.data.remote.service.ItemDetailsService
import com.free.sharecoin.data.remote.service.LoginService
import com.free.sharecoin.data.remote.service.LogoutService
import com.free.sharecoin.data.remote.service.MerchatVouchersService
import com.free.sharecoin.data.remote.service.NotificationsService
import com.free.sharecoin.data.remote.service.OTPService
import com.free.sharecoin.data.remote.service.PayTokenService
import com.free.sharecoin.data.remote.service.PaymentKeyService
import com.free.sharecoin.data.remote.service.RedeemService
import com.free.sharecoin.data.remote.service.RegisterOrderService
import com.free.sharecoin.data.remote.service.RegisterService
import com.free.sharecoin.data.remote.service.ResetPasswordService
import com.free.sharecoin.data.remote.service.SearchService
import com.free.sharecoin.data.remote.service.UpdateProfileService
import com.free.sharecoin.data.remote.service.WalletService

/**
 * serviceGenerator is the only state held; no service is cached, so every call pays for building a
 * new client and Retrofit instance.
 */
class RemoteRepositoryImpl(private val serviceGenerator: ServiceGenerator) : RemoteRepository {

    /**
     * The map is never read; getData is called with no arguments.
     */
    override suspend fun getObservable(map: HashMap<String, Any>): TestModel {
        return serviceGenerator
            .createService(BaseService::class.java, "https://backend.example:5001/api/")
            .getData()
    }

    /**
     * Expects a LoginRequest under "loginRequest"; a missing entry makes the cast throw.
     */
    override suspend fun login(map: Map<String, Any>): LoginModel {
        return serviceGenerator
            .createService(LoginService::class.java, "https://backend.example:5001/api/")
            .login(map["loginRequest"] as LoginRequest)
    }

    /**
     * Reads an OTPRequest under "OTP" and, unlike the other backend calls, targets a different
     * port on the same host.
     */
    override suspend fun otp(map: Map<String, Any>): OTPResponse {
        return serviceGenerator
            .createService(OTPService::class.java, "https://backend.example:7000/api/")
            .otp(map["OTP"] as OTPRequest)
    }

    /**
     * Expects a RegisterRequest under "registerRequest".
     */
    override suspend fun register(map: Map<String, Any>): RegisterModel {
        return serviceGenerator
            .createService(RegisterService::class.java, "https://backend.example:5001/api/")
            .register(map["registerRequest"] as RegisterRequest)
    }

    /**
     * A null map or absent "logoutRequest" entry yields null from the safe lookup, and casting
     * that null to LogoutRequest throws, so a non-null map holding the entry is still needed.
     */
    override suspend fun getCategories(map: Map<String, Any>?): MerchantsResponse {
        return serviceGenerator
            .createService(CategoriesService::class.java, "https://backend.example:5001/api/")
            .categories(map?.get("logoutRequest") as LogoutRequest)
    }

    /**
     * Expects an UpdateProfileRequest under "profileRequest".
     */
    override suspend fun updateProfile(map: Map<String, Any>): UpdateProfileResponse {
        return serviceGenerator
            .createService(UpdateProfileService::class.java, "https://backend.example:5001/api/")
            .profile(map["profileRequest"] as UpdateProfileRequest)
    }

    /**
     * Sends the same LogoutRequest object that logout uses as the request body for the gift
     * coupon.
     */
    override suspend fun getGift(map: Map<String, Any>): GiftResponse {
        return serviceGenerator
            .createService(GiftCouponService::class.java, "https://backend.example:5001/api/")
            .giftCoupon(map["logoutRequest"] as LogoutRequest)
    }

    /**
     * Also reads the LogoutRequest under "logoutRequest" as its body.
     */
    override suspend fun getNotifications(map: Map<String, Any>): NotificationsResponse {
        return serviceGenerator
            .createService(NotificationsService::class.java, "https://backend.example:5001/api/")
            .notifications(map["logoutRequest"] as LogoutRequest)
    }

    /**
     * The keyword is passed as a plain String, so a non-String value under "keyword" throws
     * ClassCastException.
     */
    override suspend fun search(map: Map<String, Any>): List<CategoryItem> {
        return serviceGenerator
            .createService(SearchService::class.java, "https://backend.example:5001/api/")
            .search(map["keyword"] as String)
    }

    /**
     * The item id must be stored as a String under "itemId"; a number there fails the cast.
     */
    override suspend fun itemDetails(map: Map<String, Any>): ItemDetails {
        return serviceGenerator
            .createService(ItemDetailsService::class.java, "https://backend.example:5001/api/")
            .details(map["itemId"] as String)
    }

    /**
     * Reads a GenerateCouponRequest under "generateCoupon" and returns the redemption result.
     */
    override suspend fun redeemCoins(map: Map<String, Any>): RedeemCoinsModel {
        return serviceGenerator
            .createService(RedeemService::class.java, "https://backend.example:5001/api/")
            .redeemCoins(map["generateCoupon"] as GenerateCouponRequest)
    }

    /**
     * Parses into WalletModel, the same model getDrawerCoins returns, but through WalletService.
     */
    override suspend fun wallet(map: Map<String, Any>): WalletModel {
        return serviceGenerator
            .createService(WalletService::class.java, "https://backend.example:5001/api/")
            .wallet(map["logoutRequest"] as LogoutRequest)
    }

    /**
     * Reads the LogoutRequest under "logoutRequest"; only the BaseModel fields come back.
     */
    override suspend fun logout(map: Map<String, Any>): BaseModel {
        return serviceGenerator
            .createService(LogoutService::class.java, "https://backend.example:5001/api/")
            .logout(map["logoutRequest"] as LogoutRequest)
    }

    /**
     * Expects a ResetRequest under "resetRequest".
     */
    override suspend fun resetPassword(map: Map<String, Any>): BaseModel {
        return serviceGenerator
            .createService(ResetPasswordService::class.java, "https://backend.example:5001/api/")
            .resetPassword(map["resetRequest"] as ResetRequest)
    }

    /**
     * Expects a ChangePasswordRequest under "changeRequest", the same key earn reads.
     */
    override suspend fun changePassword(map: Map<String, Any>): BaseModel {
        return serviceGenerator
            .createService(ChangePasswordService::class.java, "https://backend.example:5001/api/")
            .changePassword(map["changeRequest"] as ChangePasswordRequest)
    }

    /**
     * Shares the "changeRequest" key with changePassword but casts to EarnRequest, so a
     * ChangePasswordRequest left under that key throws ClassCastException here.
     */
    override suspend fun earn(map: Map<String, Any>): BaseModel {
        return serviceGenerator
            .createService(EarnService::class.java, "https://backend.example:5001/api/")
            .earn(map["changeRequest"] as EarnRequest)
    }

    /**
     * Expects a MerchantsVouchersRequest under "merchantVouchersRequest".
     */
    override suspend fun merhcantVouchers(map: Map<String, Any>): MerchantVouchersResponse {
        return serviceGenerator
            .createService(MerchatVouchersService::class.java, "https://backend.example:5001/api/")
            .merchantVouchers(map["merchantVouchersRequest"] as MerchantsVouchersRequest)
    }

    /**
     * Reads the LogoutRequest under "logoutRequest" and returns the invitation code response.
     */
    override suspend fun generatePromo(map: Map<String, Any>): InvitationResponse {
        return serviceGenerator
            .createService(GeneratePromoCodeService::class.java, "https://backend.example:5001/api/")
            .generatePromotionCode(map["logoutRequest"] as LogoutRequest)
    }

    /**
     * Goes through HomeCoinsService yet parses into WalletModel, so only the WalletModel fields
     * present in that response get filled.
     */
    override suspend fun getDrawerCoins(map: Map<String, Any>): WalletModel {
        return serviceGenerator
            .createService(HomeCoinsService::class.java, "https://backend.example:5001/api/")
            .getDrawerCoins(map["logoutRequest"] as LogoutRequest)
    }

    /**
     * Reads the LogoutRequest under "logoutRequest" to fetch the available coin count.
     */
    override suspend fun getAvailableCoins(map: Map<String, Any>): AvailableCoinsResponse {
        return serviceGenerator
            .createService(AvailableCoinsService::class.java, "https://backend.example:5001/api/")
            .availableCoins(map["logoutRequest"] as LogoutRequest)
    }

    /**
     * The payment calls use as? followed by !!, so a missing key and a value of the wrong type
     * both end as NullPointerException rather than ClassCastException; the order request sits
     * under "ORDER_REQUEST".
     */
    override suspend fun generateOrder(map: Map<String, Any>): RegisterOrderResponse {
        return serviceGenerator
            .createService(RegisterOrderService::class.java, "https://accept.paymobsolutions.com/api/")
            .registerOrder((map["ORDER_REQUEST"] as? RegisterOrderRequest)!!)
    }

    /**
     * Reads a PaymentRequest under "PAYMENT_REQUEST" and returns the payment key as a
     * TokenResponse.
     */
    override suspend fun generatePayment(map: Map<String, Any>): TokenResponse {
        return serviceGenerator
            .createService(PaymentKeyService::class.java, "https://accept.paymobsolutions.com/api/")
            .paymentKey((map["PAYMENT_REQUEST"] as? PaymentRequest)!!)
    }

    /**
     * Reads a RequestApiKey under "TOKEN_REQUEST" and, like generatePayment, parses into
     * TokenResponse, but through PayTokenService.
     */
    override suspend fun generateTokenPay(map: Map<String, Any>): TokenResponse {
        return serviceGenerator
            .createService(PayTokenService::class.java, "https://accept.paymobsolutions.com/api/")
            .paymentKey((map["TOKEN_REQUEST"] as? RequestApiKey)!!)
    }

    /**
     * Takes no arguments and calls merchantsImages with none.
     */
    override suspend fun merchantsLogo(): MerchantsLogo {
        return serviceGenerator
            .createService(ImagesServices::class.java, "https://backend.example:5001/api/")
            .merchantsImages()
    }

    /**
     * Expects a HelpRequest under "helpRequest".
     */
    override suspend fun help(map: Map<String, Any>): BaseModel {
        return serviceGenerator
            .createService(HelpService::class.java, "https://backend.example:5001/api/")
            .help(map["helpRequest"] as HelpRequest)
    }


}
