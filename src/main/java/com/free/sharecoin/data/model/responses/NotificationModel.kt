package com.free.sharecoin.data.model.responses

/**
 * Declares no fields, so Gson drops every key of a notification object mapped here.
 */
class NotificationModel
