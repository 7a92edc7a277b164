/*
 * Turns network callbacks into connectivity updates. With type 0, each change is posted to the
 * main thread as a ConnectivityUpdate, whose run casts owner to ConnectivityMonitor, so owner must
 * be a monitor. Any other type calls ConnectivityReceiver.notifyChanged straight from the callback
 * thread, which passes no connected flag.
 */
package com.bumptech.glide.manager

import android.net.ConnectivityManager
import android.net.Network
import connectivity.ConnectivityReceiver
import util.MainThreadHandler

// type picks the owner: 0 posts the change to the main thread, any other value notifies the ConnectivityReceiver held in owner
class ConnectivityCallback(@JvmField val type: Int, @JvmField val owner: Any?) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network?) {
        when (type) {
            0 -> {
                MainThreadHandler.mainHandler().post(ConnectivityUpdate(0, this, true))
            }
            else -> {
                ConnectivityReceiver.notifyChanged(owner as ConnectivityReceiver?)
            }
        }
    }
    /**
     * Mirrors onAvailable, except that the type 0 branch carries false.
     */
    override fun onLost(network: Network?) {
        when (type) {
            0 -> {
                MainThreadHandler.mainHandler().post(ConnectivityUpdate(0, this, false))
            }
            else -> {
                ConnectivityReceiver.notifyChanged(owner as ConnectivityReceiver?)
            }
        }
    }
}
