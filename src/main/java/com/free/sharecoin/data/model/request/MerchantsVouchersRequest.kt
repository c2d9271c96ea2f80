/*
 * Holds a single required merchantId string and has no token field.
 */
package com.free.sharecoin.data.model.request

class MerchantsVouchersRequest(
    var merchantId: String
)
