/*
 * Opens the login screen through LoginActivity.start.
 */
package login

import android.content.Context
import com.kq.bjmfdj.ui.login.LoginActivity

object LoginLauncher {
    fun start(context: Context) = LoginActivity.start(context)
}
