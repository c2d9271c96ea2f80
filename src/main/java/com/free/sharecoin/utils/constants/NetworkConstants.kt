package com.free.sharecoin.utils.constants

import com.zoho.desk.asap.api.ZohoDeskPortalSDK

object NetworkConstants {

    /**
     * The help-desk data centre passed to initDesk.
     */
    val PRG_DEP_TYPE = ZohoDeskPortalSDK.DataCenter.US

    /**
     * Set once the home gift dialog has been shown, so it shows once per process.
     */
    var isHomeLoaded = false
}
