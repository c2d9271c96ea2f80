/*
 * A request body with title and message; the token is set separately and starts null.
 */
package com.free.sharecoin.data.model.request

import com.google.gson.annotations.SerializedName

class HelpRequest(var title: String, var message: String) {
    @SerializedName("token")
    var token: String? = null
}
