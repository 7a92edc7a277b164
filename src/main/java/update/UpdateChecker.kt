/*
 * Checks the update host and shows the outcome. check sends one request at a time, guarded by
 * checking, and hands the reply to IndexedCallback with showResult and the activity; finishCheck
 * clears the guard and lets the controller enable its button again. The dialog tasks are Runnables
 * for the main thread: UpdateDialogTask reports no update or a failure, and UpdateRemindTask
 * offers the version that was found and calls finishCheck when its dialog closes. remindUpdate
 * records when and how many times the user was reminded.
 */
package update

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.manager.IndexedCallback
import com.kq.bjmfdj.api.Api
import common.UpdateInfo
import controller.UpdateDialogController
import okhttp3.Request
import prefs.PreferenceStore

class UpdateChecker(val activity: Activity) {
    var encryptEnabled = false
    var hostUrl = host
    var decryptKey = "djdqmf-update-k1"
    var hasUpdate = false
    var updateInfo: UpdateInfo? = null
    var controller: UpdateDialogController? = null
    val handler = Handler(Looper.getMainLooper())
    /**
     * Set by check and cleared only by finishCheck; if finishCheck never runs, every later check
     * returns at once.
     */
    private var checking = false

    /** Asks the update host; [showResult] also tells when there is none. */
    fun check(showResult: Boolean) {
        if (checking) return
        checking = true
        // OkHttp runs the enqueued callback on a background thread, so any UI work from it must go
        // through handler.
        Api.client.newCall(Request.Builder().url("$hostUrl/app/update").build()).enqueue(IndexedCallback(this, showResult, activity))
    }

    fun finishCheck() {
        checking = false
        controller?.notifyResult()
    }

    companion object {
        /** The update host: a setting, pointed at this machine by tests. */
        var host = "http://update.example:8190"

        /** Counts the reminders of [version]. */
        fun remindUpdate(checker: UpdateChecker, version: String) {
            val prefs = PreferenceStore.of("").prefs
            // For example, the third reminder raises preRemindTimes from 2 to 3 and stores the
            // current time.
            prefs.edit().putLong("preRemindTimestamp", System.currentTimeMillis())
                .putInt("preRemindTimes", prefs.getInt("preRemindTimes", 0) + 1).apply()
            util.LogUtil.log("remind update ", version, "devlog")
        }
    }
}

/** 0: no update; 1: the check failed. */
class UpdateDialogTask(val activity: Activity, val type: Int) : Runnable {
    override fun run() {
        // Only type 0 means up to date; any other value shows the failure text.
        AlertDialog.Builder(activity).setMessage(if (type == 0) "已是最新版本" else "检查更新失败").setPositiveButton("确定", null).show()
    }
}

/** Type 3: offers the update that the checker found. */
class UpdateRemindTask(val checker: UpdateChecker, val type: Int) : Runnable {
    override fun run() {
        // With no info there is nothing to offer, so the check just ends.
        val info = checker.updateInfo ?: return checker.finishCheck()
        AlertDialog.Builder(checker.activity).setTitle("发现新版本 ${info.version}").setMessage(info.info)
            .setPositiveButton("更新") { _, _ -> checker.activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(info.url))) }
            .setNegativeButton("稍后", null)
            .setOnDismissListener { checker.finishCheck() }
            .show()
    }
}
