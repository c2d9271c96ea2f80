/*
 * A request body that sends a phone number under the key phonenumber.
 */
package com.free.sharecoin.data.model.request

import com.google.gson.annotations.SerializedName

class OTPRequest(
    @SerializedName("phonenumber")
    var phone: String
)
