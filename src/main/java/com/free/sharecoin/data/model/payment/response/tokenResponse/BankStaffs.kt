/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.free.sharecoin.data.model.payment.response.tokenResponse

class BankStaffs
