package com.bumptech.glide.manager

import core.ConnectivityMonitor

/** The connectivity monitor's listener: tells every listener in [a]'s d. */
class n_2(@JvmField val a: q_2) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        @Suppress("UNCHECKED_CAST")
        for (listener in (a.d as HashSet<*>).toList()) (listener as (Boolean) -> Unit)(connected)
    }
}

/** Type 0, on the main thread: sets the monitor's state and tells its listener when it changed. */
class o_2(@JvmField val a: Int, @JvmField val b: p_2, @JvmField val c: Boolean) : Runnable {
    override fun run() {
        val monitor = b.b as ConnectivityMonitor
        val changed = monitor.isConnected != c
        monitor.isConnected = c
        if (changed) monitor.listener(c)
    }
}
