package com.free.sharecoin.data.model

import com.free.sharecoin.data.model.responses.MerchantsResponse
import com.google.gson.annotations.SerializedName

/**
 * One category of merchants; Explore groups them itself, search receives them in this shape.
 */
class CategoryItem(
    @SerializedName("categoryName")
    var categoryName: String?,
    @SerializedName("categoryId")
    var categoryId: String?,
    @SerializedName("merchant list")
    var itemsList: MutableList<MerchantsResponse.MerchantItem>?
)
