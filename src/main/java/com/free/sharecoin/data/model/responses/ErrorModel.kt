/*
 * Describes a failure by its category, an optional code and a description. The category is the
 * network value unless a constructor sets it.
 */
package com.free.sharecoin.data.model.responses

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class ErrorModel {
    @ErrorType
    var errorType: Int = ErrorType.NETWORK_ERROR

    var errorCode: String? = null

    var errorDes: String? = null

    constructor()

    constructor(@ErrorType errorType: Int) {
        this.errorType = errorType
    }

    constructor(@ErrorType errorType: Int, errorCode: String, errorDes: String) {
        this.errorType = errorType
        this.errorCode = errorCode
        this.errorDes = errorDes
    }

    /**
     * Runtime-retained marker for Int values taken from the three constants below; the annotation
     * does not limit the Int itself.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ErrorType {
        companion object {
            const val NETWORK_ERROR = 0
            const val BUSINESS_ERROR = 1
            const val GENERAL_ERROR = 2
        }
    }
}
