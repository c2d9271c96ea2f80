/*
 * A login reply: BaseModel's status code and messages, plus name, e-mail, image URL, token and
 * gender; gender is read from the capitalised key "Gender".
 */
package com.free.sharecoin.data.model.responses

import com.google.gson.annotations.SerializedName

class LoginModel : BaseModel() {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("token")
    var token: String? = null

    @SerializedName("Gender")
    var gender: String? = null
}
