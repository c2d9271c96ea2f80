/*
 * Holds a nullable token and three strings; with no SerializedName, keys follow the property
 * names, such as MerchantID.
 */
package com.free.sharecoin.data.model.request

data class EarnRequest(
    var token: String?=null,
    var MerchantID: String="",
    var couponCode: String="",
    var receipt: String=""
)
