package com.free.sharecoin.data.model.payment.request.registerOrderRequest

/**
 * There is no SerializedName, so these snake_case property names are the JSON keys.
 */
data class Items(
    val amount_cents: String,
    val description: String,
    val name: String,
    val quantity: String
)
