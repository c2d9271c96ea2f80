package com.free.sharecoin.data.model.payment.response.registerOrderResponse

/**
 * Declares no fields, so Gson drops every key of the merchant object mapped here.
 */
class Merchant
