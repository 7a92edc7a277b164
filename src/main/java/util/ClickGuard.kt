/*
 * Keeps the time of the last call in one shared instance, so all callers of getInstance share a
 * single window.
 */
package util

/** A fast-click guard: [isFastClick] is true when called again within [WINDOW_MS] of the last call. */
class ClickGuard {
    /**
     * Starts one window back so the first call is never too fast: with now at 0, 0 − (−500) = 500,
     * which is not under 500.
     */
    private var last = -WINDOW_MS

    fun isFastClick(): Boolean {
        val now = android.os.SystemClock.elapsedRealtime()
        // For example, calls at 1000 ms and 1300 ms are 300 apart, which is under 500, so the
        // second is fast; a call at 2000 ms is not, because every call moves last forward, fast or
        // not.
        val tooFast = now - last < WINDOW_MS
        last = now
        return tooFast
    }

    companion object {
        const val WINDOW_MS = 500L
        private val instance = ClickGuard()

        @JvmStatic
        fun getInstance() = instance
    }
}
