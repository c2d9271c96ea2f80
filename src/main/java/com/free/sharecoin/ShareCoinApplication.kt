/*
 * Application subclass that, in onCreate, turns on Zoho Desk SDK logging, creates and initialises
 * the Desk portal client, stores itself as the process-wide instance and then starts LogUtils.
 */
package com.free.sharecoin

import android.app.Application

import com.free.sharecoin.dagger.AppComponent
import com.free.sharecoin.utils.LogUtils
import com.free.sharecoin.utils.constants.NetworkConstants
import com.zoho.desk.asap.api.ZohoDeskPortalSDK

class ShareCoinApplication : Application() {

  var apiProvider: ZohoDeskPortalSDK? = null
  lateinit var appComponent: AppComponent

  companion object {

    private lateinit var instance: ShareCoinApplication

    private fun setInstance(shareCoinApplication: ShareCoinApplication) {
      instance = shareCoinApplication
    }

    /**
     * Returns the instance stored in onCreate; calling this before onCreate has run throws,
     * because the backing field is lateinit.
     */
    fun getInstance(): ShareCoinApplication {
      return instance
    }


  }

  override fun onCreate() {
    super.onCreate()
    ZohoDeskPortalSDK.Logger.enableLogs()
    apiProvider = ZohoDeskPortalSDK.getInstance(applicationContext)
    // Zoho Desk org id and app id
    apiProvider?.initDesk(0L, "ZOHO_DESK_APP_ID", NetworkConstants.PRG_DEP_TYPE)
    ShareCoinApplication.instance = this
    LogUtils.init()
  }
}
