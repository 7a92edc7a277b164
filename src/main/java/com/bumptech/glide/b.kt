package com.bumptech.glide

class b

/** A fast-click guard: [a] is true when called again within [WINDOW_MS] of the last call. */
class c {
    private var last = -WINDOW_MS

    fun a(): Boolean {
        val now = android.os.SystemClock.elapsedRealtime()
        val tooFast = now - last < WINDOW_MS
        last = now
        return tooFast
    }

    companion object {
        const val WINDOW_MS = 500L
        private val instance = c()

        @JvmStatic
        fun q() = instance
    }
}
