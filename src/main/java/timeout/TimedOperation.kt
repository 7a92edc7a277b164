/*
 * Called by TimeoutTask when a timed operation runs out of time.
 */
package timeout

interface TimedOperation {
    fun onTimeout()
}
