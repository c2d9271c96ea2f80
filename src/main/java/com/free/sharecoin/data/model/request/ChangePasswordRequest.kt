/*
 * A request body carrying the old and new PINs under the JSON keys oldpass and newpass.
 */
package com.free.sharecoin.data.model.request

import com.google.gson.annotations.SerializedName

class ChangePasswordRequest(
    @SerializedName("oldpass")
    var oldPin: String,
    @SerializedName("newpass")
    var newPin: String
) {
    /**
     * The token is not a constructor parameter; it starts null until assigned.
     */
    @SerializedName("token")
    var token: String? = null
}
