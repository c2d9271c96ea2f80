/*
 * A registration reply: BaseModel's status code and messages, plus name, e-mail, image URL, mobile
 * number and token; unlike LoginModel it carries no gender.
 */
package com.free.sharecoin.data.model.responses

import com.google.gson.annotations.SerializedName

class RegisterModel : BaseModel() {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("imageUrl")
    var imageUrl: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("token")
    var token: String? = null
}
