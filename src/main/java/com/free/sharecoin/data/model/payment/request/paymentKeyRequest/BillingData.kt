/*
 * Holds a payment request's billing details as immutable string fields, each with a default value.
 */
package com.free.sharecoin.data.model.payment.request.paymentKeyRequest

/**
 * Every parameter has a default, so BillingData() needs no arguments and callers can name only the
 * fields they change.
 */
data class BillingData(
    val apartment: String = "803",
    val building: String = "8028",
    val city: String = "Sampletown",
    val country: String = "CR",
    val email: String = "customer@mail.example",
    val first_name: String = "Alex",
    val floor: String = "42",
    val last_name: String = "Doe",
    val phone_number: String = "+10000000000",
    val postal_code: String = "01898",
    val shipping_method: String = "PKG",
    val state: String = "Utah",
    val street: String = "Sample Street"
)
