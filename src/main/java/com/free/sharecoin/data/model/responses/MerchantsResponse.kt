/*
 * Unwraps the "data" object into its "merchant list" array of merchant entries, each carrying
 * contact, category, coin and coordinate details. MerchantItem and Location implement
 * Serializable, so an item can pass through Java serialization together with its coordinates.
 */
package com.free.sharecoin.data.model.responses

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MerchantsResponse : BaseModel() {

    @SerializedName("data")
    var merchant: Merchant? = null

    class Merchant {
        @SerializedName("merchant list")
        var itemsList: List<MerchantItem>? = null

    }

    class MerchantItem : Serializable {
        @SerializedName("id")
        var id: String? = null

        @SerializedName("name")
        var name: String? = null

        /**
         * Property names differ from keys here: location holds "address", while locationCordinates
         * below holds "location".
         */
        @SerializedName("address")
        var location: String = ""

        @SerializedName("addressAr")
        var locationAr: String = ""

        /**
         * Coin counts parse as Double, so whole numbers arrive as values like 5.0.
         */
        @SerializedName("availableCoins")
        var coins: Double? = null

        @SerializedName("earnedCoins")
        var earnedCoins: Double? = null

        @SerializedName("location")
        var locationCordinates: List<Location>? = null

        @SerializedName("Message")
        var message: String? = null

        @SerializedName("tel")
        var phone: String? = null

        /**
         * Stays "regular" when the key is missing, because Gson builds the object through its
         * no-arg constructor.
         */
        @SerializedName("customer level")
        var level: String = "regular"

        @SerializedName("categoryId")
        var categoryId: String? = null

        @SerializedName("categoryName")
        var categoryName: String? = null

        @SerializedName("imageUrl")
        var icon: String? = null

    }

    class Location : Serializable {
        @SerializedName("lat")
        var lat: String? = null

        @SerializedName("long")
        var long: String? = null

    }
}
