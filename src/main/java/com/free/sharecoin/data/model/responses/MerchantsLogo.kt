/*
 * Logo list plus a numeric status code, keyed by the property names.
 */
package com.free.sharecoin.data.model.responses

data class MerchantsLogo(
    val Logos: List<Logo>,
    val statusCode: Int
)
