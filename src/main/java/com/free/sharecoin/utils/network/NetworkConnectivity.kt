/*
 * Exposes, as a LiveData of Boolean, whether the device currently has a connected network. When it
 * gains its first active observer, it posts the current state and then listens for changes. On API
 * 24 and up it uses the default-network callback, on API 21 to 23 a transport-filtered network
 * request, and below that the connectivity broadcast. When it loses its last observer, onInactive
 * undoes the matching registration. All values go out through postValue, so updates may be
 * delivered from any thread.
 */
package com.free.sharecoin.utils.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.lifecycle.LiveData

class NetworkConnectivity(private val context: Context) : LiveData<Boolean>() {
    private val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Reassigned by each connectivityManagerCallback call, so onInactive unregisters the most
     * recently created callback.
     */
    private lateinit var networkCallback: NetworkCallback

    private val networkReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            updateConnection()
        }
    }

    override fun onActive() {
        super.onActive()
        updateConnection()
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(connectivityManagerCallback())
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            networkRequestLollipop()
        }else{
            context.registerReceiver(networkReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }
    override fun onInactive() {
        super.onInactive()
        // Both callback branches of onActive apply from API 21, so only older devices registered
        // the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Unregister the callback that was registered in onActive
                if (::networkCallback.isInitialized) {
                    connectivityManager.unregisterNetworkCallback(networkCallback)
                }
            } catch (e: IllegalArgumentException) {
                Log.e("TAG", e.toString())
            }
        } else {
            context.unregisterReceiver(networkReceiver)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun networkRequestLollipop() {
        // Transport types in one request are alternatives, so a network with Wi-Fi, cellular or
        // Ethernet matches.
        val builder = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)

        connectivityManager.registerNetworkCallback(
            builder.build(),
            connectivityManagerCallback()
        )

    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun connectivityManagerCallback(): NetworkCallback {
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            networkCallback = object : NetworkCallback() {
                override fun onLost(network: Network) {
                    super.onLost(network)
                    // Another matching network may still be connected, so the active network is
                    // read again (posted, because network callbacks run off the main thread).
                    updateConnection()
                }

                override fun onAvailable(network: Network) {
                    super.onAvailable(network)
                    // Any matching network appearing counts as connected, without re-reading the
                    // active network.
                    postValue(true)
                }
            }
            networkCallback
        }else{
            throw IllegalAccessError("Error")
        }
    }

    private fun updateConnection() {
        // Null when there is no active network, which the comparison below turns into false.
        val activeNetwork = connectivityManager.activeNetworkInfo
        postValue(activeNetwork?.isConnected == true)
    }
}
