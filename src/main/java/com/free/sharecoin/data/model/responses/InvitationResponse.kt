/*
 * Invitation status read from the capitalised PromotionCode and Active keys; both stay null when a
 * key is absent.
 */
package com.free.sharecoin.data.model.responses

import com.google.gson.annotations.SerializedName

class InvitationResponse : BaseModel() {
    @SerializedName("PromotionCode")
    var promotionCode: String? = null

    @SerializedName("Active")
    var active: Boolean? = null
}
