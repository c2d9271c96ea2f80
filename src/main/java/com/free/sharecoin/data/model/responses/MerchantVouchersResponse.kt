/*
 * Parses the "Merchant Vouchers" array into nested MerchantVoucher objects whose fields are all
 * strings.
 */
package com.free.sharecoin.data.model.responses

import com.google.gson.annotations.SerializedName

class MerchantVouchersResponse: BaseModel(){

    @SerializedName("Merchant Vouchers")
    var merchantVouchers: List<MerchantVoucher>? = null

    class MerchantVoucher{
        @SerializedName("VoucherCode")
        var voucherCode: String? = null

        /**
         * This key's spelling and capitalisation must match the server's JSON exactly.
         */
        @SerializedName("ValidDAte")
        var validDate: String? = null

        @SerializedName("Value")
        var value: String? = null
    }
}
