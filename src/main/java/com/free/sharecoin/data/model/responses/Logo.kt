/*
 * Pairs a logo image URL with the id of its merchant.
 */
package com.free.sharecoin.data.model.responses

data class Logo(
    val imageUrl: String,
    val merchantId: String
)
