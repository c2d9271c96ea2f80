/*
 * Holds the result of registering a payment order as immutable values; every property has a
 * default, so an instance can be built with no arguments or from a partial payload.
 */
package com.free.sharecoin.data.model.payment.response.registerOrderResponse

/**
 * Property names keep the snake_case keys as they stand. Int fields default to 0, so a missing
 * amount_cents or paid_amount_cents cannot be told apart from a real zero. Boolean, list and Any
 * fields default to null instead, so callers must handle null before reading them.
 */
data class RegisterOrderResponse(
    val amount_cents: Int = 0,
    val api_source: String = "",
    val collector: Any? = null,
    val commission_fees: Int = 0,
    val created_at: String = "",
    val currency: String = "",
    val delivery_fees_cents: Int = 0,
    val delivery_needed: Boolean? = null,
    val delivery_status: List<Any>? = null,
    val delivery_vat_cents: Int = 0,
    val id: Int = 0,
    val is_cancel: Boolean? = null,
    val is_canceled: Boolean? = null,
    val is_payment_locked: Boolean? = null,
    val is_return: Boolean? = null,
    val is_returned: Boolean? = null,
    val items: List<Any>? = null,
    val merchant: Merchant? = null,
    val merchant_order_id: Any? = null,
    val merchant_staff_tag: Any? = null,
    val notify_user_with_email: Boolean? = null,
    val order_url: String = "",
    val paid_amount_cents: Int = 0,
    val payment_method: String = "",
    val pickup_data: Any? = null,
    val shipping_data: Any? = null,
    val shipping_details: Any? = null,
    val token: String = "",
    val url: String = "",
    val wallet_notification: Any? = null
)
