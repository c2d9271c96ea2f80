/*
 * Three nullable strings, title, body and image, each null until set.
 */
package com.free.sharecoin.data.model

class NotificationModelFirebase {
    var title: String? = null
    var body: String? = null
    var image: String? = null
}
