/*
 * Wraps a single api_key string in an immutable request value.
 */
package com.free.sharecoin.data.model.payment.request

data class RequestApiKey(
    val api_key: String
)
