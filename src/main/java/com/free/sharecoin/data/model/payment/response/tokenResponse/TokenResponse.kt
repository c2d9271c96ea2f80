/*
 * Pairs a token string with a nullable Profile, and both have defaults.
 */
package com.free.sharecoin.data.model.payment.response.tokenResponse

data class TokenResponse(
    val profile: Profile? = null,
    val token: String = ""
)
