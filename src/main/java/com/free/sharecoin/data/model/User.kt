/*
 * The user PreferencesManager stores as JSON; with no SerializedName, each property name is its
 * key.
 */
package com.free.sharecoin.data.model

class User {
    var name: String? = null
    var email: String? = null
    var photo: String? = null
    var token: String? = null
    var gender: String? = null
    var phone: String? = null
    var pin: String? = null
    var promoterCode: String? = null
}
