/*
 * A request body that sends coins under the key points and id under merchantid, and both may be
 * null.
 */
package com.free.sharecoin.data.model.request

import com.google.gson.annotations.SerializedName

class GenerateCouponRequest(
    @SerializedName("points")
    var coins: String?,
    @SerializedName("merchantid")
    var id: String?
) {
    /**
     * The token is assigned after construction and starts null.
     */
    @SerializedName("token")
    var token: String? = null
}
