package com.free.sharecoin.data.model.payment.request.registerOrderRequest

/**
 * There is no SerializedName, so these snake_case property names are the JSON keys.
 */
data class RegisterOrderRequest(
    val amount_cents: String,
    val auth_token: String,
    val currency: String,
    val delivery_needed: String,
    val items: List<Items>,
    val merchant_id: String
)
