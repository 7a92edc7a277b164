/*
 * Holds a runnable to run on a connectivity change; notifyChanged is static for Java callers and
 * does nothing for a null receiver.
 */
package connectivity

class ConnectivityReceiver(val onChange: Runnable) {
    companion object {
        @JvmStatic
        fun notifyChanged(receiver: ConnectivityReceiver?) {
            receiver?.onChange?.run()
        }
    }
}
