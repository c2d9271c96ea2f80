/*
 * Carries the verification code sent under the "OTP code" key.
 */
package com.free.sharecoin.data.model.responses

import com.google.gson.annotations.SerializedName

class OTPResponse : BaseModel() {
    @SerializedName("OTP code")
    var verificationCode: String? = null
}
