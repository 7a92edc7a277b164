/*
 * Glue for image loading: ConnectivityMonitor holds a connection flag, a manager supplier, a
 * listener and its ConnectivityCallback, and RegistryFactory builds a registry list by letting
 * each generated module add to it. UploadRequest carries a config holding an app id.
 */
package core

import com.bumptech.glide.Glide
import com.bumptech.glide.manager.ConnectivityCallback
import modules.GeneratedModule

class ConnectivityMonitor(@JvmField val managerSupplier: Any, @JvmField val listener: (Boolean) -> Unit) {
    @JvmField
    var isConnected = false

    @JvmField
    val networkCallback = ConnectivityCallback(0, this)
}

object RegistryFactory {
    @JvmStatic
    fun createRegistry(glide: Glide, modules: ArrayList<*>): Any =
        ArrayList<Any>().also { registry -> for (module in modules) (module as GeneratedModule).registerComponents(glide, registry) }
}

class UploadRequest(@JvmField val config: Config) {
    class Config(@JvmField val appId: String?)
}
