/*
 * An open base request mapping phone to the key mobile and pin to pin; RegisterRequest extends it.
 */
package com.free.sharecoin.data.model.request

import com.google.gson.annotations.SerializedName

open class LoginRequest(
    @SerializedName("mobile")
    var phone: String,
    @SerializedName("pin")
    var pin: String
)
