/*
 * Per-merchant coin totals; absent numeric fields keep zero and id stays null.
 */
package com.free.sharecoin.data.model.responses

data class MerchantList(
    var availableCoins: Int = 0,
    val earnedCoins: Int = 0,
    val id: String? = null,
    val redemedCoins: Int = 0
)
