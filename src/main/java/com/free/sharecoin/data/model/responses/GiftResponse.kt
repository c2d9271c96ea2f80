/*
 * Gift coupon payload; Gson matches the capitalised GiftCouponCode key as written.
 */
package com.free.sharecoin.data.model.responses

data class GiftResponse(
    val GiftCouponCode: String,
    val image: String
) : BaseModel()
