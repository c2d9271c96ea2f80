package com.free.sharecoin.data.model.responses

import com.google.gson.annotations.SerializedName

/**
 * The status code is read from "statusCode": RedeemCoinsModel already maps the key "code" to its
 * coupon code.
 */
open class BaseModel {
    @SerializedName("statusCode")
    var code: Int? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("messageAr")
    var messageAr: String? = null
}
