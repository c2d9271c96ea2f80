package com.free.sharecoin.data.model.payment.response.tokenResponse

/**
 * Declares no fields, so Gson drops every key of the profile object mapped here.
 */
class Profile
