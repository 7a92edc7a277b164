/*
 * Fans connectivity changes out to listeners. ConnectivityNotifier walks a snapshot of the
 * listener set kept in d of a type 0 IndexedCallback, so listeners can add or remove themselves
 * during the call. ConnectivityUpdate reports only real changes.
 */
package com.bumptech.glide.manager

import core.ConnectivityMonitor

/** The connectivity monitor's listener: tells every listener in [owner]'s d. */
class ConnectivityNotifier(@JvmField val owner: IndexedCallback) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        @Suppress("UNCHECKED_CAST")
        for (listener in (owner.d as HashSet<*>).toList()) (listener as (Boolean) -> Unit)(connected)
    }
}

/** Type 0, on the main thread: sets the monitor's state and tells its listener when it changed. */
class ConnectivityUpdate(@JvmField val type: Int, @JvmField val callback: ConnectivityCallback, @JvmField val connected: Boolean) : Runnable {
    override fun run() {
        val monitor = callback.owner as ConnectivityMonitor
        // Example: isConnected is already true and onAvailable fires again. changed is false, so
        // the listener is not called a second time.
        val changed = monitor.isConnected != connected
        monitor.isConnected = connected
        if (changed) monitor.listener(connected)
    }
}
