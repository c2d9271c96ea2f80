/*
 * Holds the single status string read from the "status" key.
 */
package com.free.sharecoin.data.model.responses

import com.google.gson.annotations.SerializedName

data class TestModel(
    @SerializedName("status")
    var status :String
) : BaseModel()
