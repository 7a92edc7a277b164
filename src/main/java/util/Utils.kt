/*
 * Shared helpers: LogUtil writes debug logs as label plus value, ToastUtil shows short toasts from
 * the app context, MainThreadHandler creates main-looper handlers, and ConnectivityManagerSupplier
 * fetches the connectivity service on the first get and reuses it.
 */
package util

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.kq.bjmfdj.App
import supplier.ContextWrapperFactory

object LogUtil {
    fun log(label: String, value: Any?, tag: String) {
        // String concatenation turns a null value into "null".
        Log.d(tag, label + value)
    }
}

class ToastUtil {
    fun show(text: String) = Toast.makeText(App.context, text, Toast.LENGTH_SHORT).show()

    companion object {
        val instance = ToastUtil()
    }
}

object MainThreadHandler {
    fun mainHandler() = Handler(Looper.getMainLooper())
}

class ConnectivityManagerSupplier(private val factory: ContextWrapperFactory) {
    /**
     * lazy computes the value on the first get and caches it, synchronized by default.
     */
    private val manager by lazy { factory.get() }

    fun get(): Any = manager
}

interface RegistryProvider {
    fun get(): Any
}
