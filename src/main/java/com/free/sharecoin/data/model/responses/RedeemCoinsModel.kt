/*
 * Holds the redemption code returned under the "code" key; it is nullable.
 */
package com.free.sharecoin.data.model.responses

import com.google.gson.annotations.SerializedName

class RedeemCoinsModel : BaseModel() {

    @SerializedName("code")
    var redeemCode: String? = null
}
