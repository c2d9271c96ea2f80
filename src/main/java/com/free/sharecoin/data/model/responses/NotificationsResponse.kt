/*
 * Reads the "data" array into a nullable list of NotificationModel entries.
 */
package com.free.sharecoin.data.model.responses

import com.google.gson.annotations.SerializedName

class NotificationsResponse: BaseModel() {

    @SerializedName("data")
    var notifications: List<NotificationModel>? = null
}
