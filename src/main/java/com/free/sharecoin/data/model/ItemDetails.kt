/*
 * Holds only the nested Offer type, whose title and extraCoins Gson fills as nullable strings.
 */
package com.free.sharecoin.data.model

import com.google.gson.annotations.SerializedName

class ItemDetails {

    class Offer {
        @SerializedName("title")
        var title: String? = null

        @SerializedName("extraCoins")
        var extraCoins: String? = null
    }
}
