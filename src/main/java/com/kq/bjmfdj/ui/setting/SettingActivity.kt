/*
 * Settings screen with two actions: logout, through a MyViewModel scoped to this activity, and a
 * manual update check. The check button is disabled while a check runs; UpdateDialogController
 * turns it back on when UpdateChecker calls finishCheck.
 */
package com.kq.bjmfdj.ui.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.hf.djdqmf.R
import com.kq.bjmfdj.ui.my.MyViewModel
import controller.UpdateDialogController
import update.UpdateChecker

class SettingActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        findViewById<View>(R.id.logoutButton).setOnClickListener {
            // This MyViewModel belongs to the activity, not to MyFragment, so MyFragment's
            // LiveData is not changed here.
            ViewModelProvider(this)[MyViewModel::class.java].logout(this)
        }
        findViewById<View>(R.id.checkUpdateButton).setOnClickListener {
            // Disabled first so repeated taps do not queue more checks; finishCheck, through the
            // controller's notifyResult, enables it again.
            it.isEnabled = false
            UpdateChecker(this).apply { controller = UpdateDialogController(0, it) }.check(true)
        }
    }

    /**
     * Callers start the screen with SettingActivity.startActivity(context).
     */
    companion object launcher {
        fun startActivity(context: Context) = context.startActivity(Intent(context, SettingActivity::class.java))
    }
}
