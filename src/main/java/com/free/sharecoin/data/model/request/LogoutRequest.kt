/*
 * A request body holding only a required token, serialized under the key token.
 */
package com.free.sharecoin.data.model.request

import com.google.gson.annotations.SerializedName

class LogoutRequest(
    @SerializedName("token")
    var token: String
)
