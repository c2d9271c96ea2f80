/*
 * A request body pairing a mobile number and an email, both required.
 */
package com.free.sharecoin.data.model.request

import com.google.gson.annotations.SerializedName

class ResetRequest(
    @SerializedName("mobile")
    var phone: String,
    @SerializedName("email")
    var email: String
)
