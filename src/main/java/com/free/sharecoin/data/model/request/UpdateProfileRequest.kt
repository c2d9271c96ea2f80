/*
 * A profile update body with name, email, an optional photo under Image, and gender under Gender.
 */
package com.free.sharecoin.data.model.request

import com.google.gson.annotations.SerializedName

class UpdateProfileRequest(
    @SerializedName("name")
    var name: String,
    @SerializedName("email")
    var email: String,
    @SerializedName("Image")
    var photo: String?,
    @SerializedName("Gender")
    var gender: String
) {
    /**
     * The token is not a constructor parameter; it starts null and is assigned separately.
     */
    @SerializedName("token")
    var token: String? = null
}
