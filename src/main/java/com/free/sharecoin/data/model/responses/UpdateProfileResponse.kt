/*
 * Profile fields after an update; Gson matches the capitalised Gender key verbatim.
 */
package com.free.sharecoin.data.model.responses

data class UpdateProfileResponse(
    val Gender: String,
    val email: String,
    val imageUrl: String,
    val name: String
) : BaseModel()
