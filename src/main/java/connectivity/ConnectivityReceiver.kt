package connectivity

/** Runs [onChange] whenever connectivity changes. */
class ConnectivityReceiver(val onChange: Runnable) {
    companion object {
        @JvmStatic
        fun notifyChanged(receiver: ConnectivityReceiver?) {
            receiver?.onChange?.run()
        }
    }
}
