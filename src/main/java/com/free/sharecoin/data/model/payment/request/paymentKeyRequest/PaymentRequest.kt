/*
 * Groups the fields of a payment request; billing_data and expiration may be null, and amounts and
 * order ids are strings.
 */
package com.free.sharecoin.data.model.payment.request.paymentKeyRequest

data class PaymentRequest(
    val amount_cents: String,
    val auth_token: String,


    val  billing_data : BillingData?,

    val currency : String,
    val expiration : Int?,
    val integration_id : Int,
    val lock_order_when_paid : String,
    val order_id : String,
)
