package com.bumptech.glide.manager

import android.net.ConnectivityManager
import android.net.Network
import connectivity.ConnectivityReceiver
import util.MainThreadHandler

// a picks the owner: 0 posts the change to the main thread, any other value notifies the ConnectivityReceiver held in b
class p_2(@JvmField val a: Int, @JvmField val b: Any?) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network?) {
        when (a) {
            0 -> {
                MainThreadHandler.mainHandler().post(o_2(0, this, true))
            }
            else -> {
                ConnectivityReceiver.notifyChanged(b as ConnectivityReceiver?)
            }
        }
    }
    override fun onLost(network: Network?) {
        when (a) {
            0 -> {
                MainThreadHandler.mainHandler().post(o_2(0, this, false))
            }
            else -> {
                ConnectivityReceiver.notifyChanged(b as ConnectivityReceiver?)
            }
        }
    }
}
