/*
 * Stores the Application in a static field at startup and initializes InnerManager. Reading
 * context before onCreate throws UninitializedPropertyAccessException.
 */
package com.kq.bjmfdj

import android.app.Application
import android.content.Context
import com.bytedance.sdk.djx.utils.InnerManager

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
        InnerManager.init(this)
    }

    companion object {
        /** The application context, for the code that has none of its own. */
        lateinit var context: Context
    }
}
