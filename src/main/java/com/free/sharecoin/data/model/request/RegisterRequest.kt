/*
 * A registration body extending LoginRequest; it adds name, email, an optional promotion code,
 * gender and an optional photo.
 */
package com.free.sharecoin.data.model.request

import com.google.gson.annotations.SerializedName

/**
 * phone and pin are plain parameters here, passed up so LoginRequest serializes them as mobile and
 * pin.
 */
class RegisterRequest(
    phone: String,
    pin: String,
    @SerializedName("name")
    var name: String,
    @SerializedName("email")
    var email: String,
    @SerializedName("promotionCode")
    var prCode: String?,
    @SerializedName("Gender")
    var gender: String,
    @SerializedName("Image")
    var photo: String?
) : LoginRequest(phone, pin)
