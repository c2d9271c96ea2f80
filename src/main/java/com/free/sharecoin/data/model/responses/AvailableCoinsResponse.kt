/*
 * Gson maps the response's "merchant list" array, whose key contains a space, into MerchantList
 * entries.
 */
package com.free.sharecoin.data.model.responses

import com.google.gson.annotations.SerializedName

data class AvailableCoinsResponse(
    @SerializedName("merchant list")
    val merchantList: List<MerchantList>
): BaseModel()
