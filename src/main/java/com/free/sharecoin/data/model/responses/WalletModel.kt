/*
 * Gson fills these nullable fields from the wallet JSON, mapping coinsEarned, coinsSpent and
 * availableCoins onto totalCoins, spentCoins and currentCoins, while topPlaces holds per-place
 * icon, name and earned coins; any key absent from the JSON leaves its field null.
 */
package com.free.sharecoin.data.model.responses

import com.google.gson.annotations.SerializedName

class WalletModel : BaseModel() {
    @SerializedName("coinsEarned")
    var totalCoins: Int? = null

    @SerializedName("coinsSpent")
    var spentCoins: Int? = null

    @SerializedName("availableCoins")
    var currentCoins: Int? = null

    @SerializedName("topPlaces")
    var topPlaces: List<Place>? = null

    class Place {
        @SerializedName("icon")
        var icon: String? = null

        @SerializedName("name")
        var name: String? = null

        @SerializedName("earnedCoins")
        var coins: Int? = null

    }
}
