/*
 * Packs several unrelated roles into one class. type picks the role, and c, d and b hold that
 * role's state. Type 0 watches connectivity (monitor, listener set, registered flag). Type 1 reads
 * an update-check reply (checker, activity, showResult). Types 2 and 3 serialize an upload result.
 * Type 4 builds the Glide registry. Counted types keep a weak request set and a pending set, and
 * type 6 arms a timeout. Each constructor fixes type, so only that role's methods work; other
 * methods fail on a cast.
 */
package com.bumptech.glide.manager

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.text.TextUtils
import android.util.Log
import androidx.tracing.Trace
import com.bumptech.glide.Glide
import common.TaskScheduler
import common.TimeoutTask
import common.UpdateInfo
import core.ConnectivityMonitor
import core.RegistryFactory
import core.UploadRequest
import crypto.DataDecryptor
import modules.GeneratedModule
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import prefs.PreferenceStore
import request.Request
import serialization.JsonConvertible
import supplier.ContextWrapperFactory
import timeout.TimedOperation
import update.UpdateChecker
import update.UpdateDialogTask
import update.UpdateRemindTask
import util.ConnectivityManagerSupplier
import util.RegistryProvider
import java.io.IOException
import java.util.Collections
import java.util.WeakHashMap

// type selects the role of this instance; c, d and b hold that role's state
class IndexedCallback private constructor(@JvmField val type: Int, @JvmField var c: Any?, @JvmField var d: Any?, @JvmField var b: Boolean): Callback, JsonConvertible, RegistryProvider {
    /**
     * The timeout role: c is the operation, and d keeps the TimeoutTask that the scheduler runs
     * 5000 ms later.
     */
    constructor(operation: TimedOperation): this(6, operation, null, false) {
        val timeoutTask = TimeoutTask(15, this)
        d = timeoutTask
        TaskScheduler.getInstance().postDelayed(timeoutTask, 5000L)
    }
    /**
     * The update role. The activity goes to d and showResult to b, and onResponse reads both back.
     */
    constructor(checker: UpdateChecker, showResult: Boolean, activity: Activity?): this(1, checker, activity, showResult)
    /**
     * A network failure ends the check through finishCheck, with no dialog, whatever showResult
     * is.
     */
    override fun onFailure(call: Call, e: IOException) {
        Log.i("devlog", "onFailure msg: " + e.message)
        call.cancel()
        (c as UpdateChecker).finishCheck()
    }
    /**
     * Reads the update reply. The body is decrypted unless encryption is off or hostUrl is the
     * fixed host, then parsed as code and data. Code 1 with status 0 means no update. Code 1 with
     * any other status fills updateInfo and posts UpdateRemindTask(3). Any other code means no
     * update. Every early return skips the call.cancel at the end.
     */
    override fun onResponse(call: Call, response: Response) {
        c.let {
            val checker = it as UpdateChecker
            if (response.isSuccessful) {
                if (response.body != null) {
                    // string() consumes the body, so it is read once here and reused through
                    // dataString.
                    var dataString = response.body?.string()
                    Log.i("devlog", "response.body = $dataString")
                    try {
                        if (checker.encryptEnabled && !TextUtils.equals(checker.hostUrl, "http://update.example:8190") ) {
                            Log.i("devlog", "进行解密 mHostUrl =" + checker.hostUrl)
                            dataString = DataDecryptor.decrypt(dataString, checker.decryptKey)
                        }
                        Log.i("devlog", "data = $dataString")
                        // A null body string gives a null json and a null code, which lands in the
                        // last else branch and sets hasUpdate to false.
                        val json = dataString?.let { s -> JSONObject(s) }
                        val code = json?.getInt("code")
                        // getJSONObject and the reads below throw JSONException when a key is
                        // missing. The catch turns that into finishCheck.
                        val data = json?.getJSONObject("data")
                        val activity = d as Activity?
                        val showResult = b
                        if (code != null && code == 1) {
                            val status = data?.getInt("status")
                            if (status != null && status == 0) {
                                checker.hasUpdate = false
                                // In both no-update branches, the dialog, finishCheck and
                                // notifyResult run only when the user asked to see the result.
                                if (showResult) {
                                    checker.finishCheck()
                                    activity?.let {
                                        // Dialog kind 0 is posted for status 0 under code 1; kind
                                        // 1 is posted when code is not 1.
                                        checker.handler.post(UpdateDialogTask(it, 0))
                                    }
                                    checker.controller?.notifyResult()
                                    return
                                }
                            } else {
                                checker.hasUpdate = true
                                val md5 = data?.getString("filemd5")
                                val filename = data?.getString("filename")
                                val info = data?.getString("info")
                                val isReminder = data?.getInt("isReminder")
                                val remark = data?.getString("remark")
                                val size = data?.getLong("size")
                                val url = data?.getString("url")
                                val version = data?.getString("version")
                                if (version != null) {
                                    PreferenceStore.of("").putString("preRemindVersion", version)
                                }
                                val updateInfo = UpdateInfo(version, info, status, url, md5, filename)
                                checker.updateInfo = updateInfo
                                // With showResult, the stored remind timestamp, count and version
                                // are only logged, and control goes on to the UpdateRemindTask
                                // post.
                                if (showResult) {
                                    val timestamp = PreferenceStore.of("").prefs.getLong("preRemindTimestamp", 0L)
                                    val times = PreferenceStore.of("").prefs.getInt("preRemindTimes", 0)
                                    val preRemindVersion = PreferenceStore.of("").prefs.getString("preRemindVersion", "")
                                    Log.i("devlog", "关于我们 timestamp = $timestamp ,times = $times,preRemindVersion = $preRemindVersion")

                                } else {
                                    // For a background check, status 2 with isReminder 0 ends with
                                    // no remind. Status 2 with any other isReminder calls
                                    // remindUpdate first. Other statuses go straight to the post.
                                    // Example: status 1 with isReminder 0 does not return, so
                                    // UpdateRemindTask is posted.
                                    if (status != null && status == 2) {
                                        if (isReminder != null && isReminder == 0) {
                                            Log.i("devlog", "checkAppUpdate ---- 非强制提醒 -- 不提醒")
                                            return
                                        } else {
                                            if (version != null) {
                                                UpdateChecker.remindUpdate(checker, version)
                                            }
                                        }
                                    }
                                }
                                // Posted on the checker's handler, so the remind does not run on
                                // the OkHttp callback thread.
                                checker.handler.post(UpdateRemindTask(checker, 3))
                                return
                            }
                        } else {
                            checker.hasUpdate = false
                            if (showResult) {
                                checker.finishCheck()
                                activity?.let {
                                    checker.handler.post(UpdateDialogTask(it, 1))
                                }
                                checker.controller?.notifyResult()
                                return
                            }
                        }

                    }catch (e: Exception) {
                        // Any parse, decrypt or cast failure ends the check through finishCheck,
                        // and the call is still cancelled below.
                        Log.i("devlog", "catch  e.message(): ${e.message}")
                        checker.finishCheck()
                    }
                }
            } else {
                Log.i("devlog", " response.message(): ${response.message}")
                // An unsuccessful reply is closed here because its body is never read.
                response.close()
                checker.finishCheck()
            }
        }
        call.cancel()
    }

    /**
     * Builds the upload-result record: the app id, the local event ids as a JSON array, and
     * "success" or "failed" from b. Type 2 takes the app id from the UploadRequest config; other
     * types take c as a string. A JSONException is swallowed, so the object may hold only the keys
     * put before it.
     */
    override fun toJson(): JSONObject {
        when (type) {
            2 -> {
                val json = JSONObject()
                try {
                    json.put("\$\$APP_ID", ((c as UploadRequest).config).appId)
                    val idArray = JSONArray()
                    // Each id must be a String. The cast throws ClassCastException, which the
                    // JSONException catch does not handle.
                    for (id in d as Iterable<*>) {
                        idArray.put(id as String)
                    }
                    json.put("\$\$EVENT_LOCAL_ID_ARRAY", idArray)
                    json.put(
                        "\$\$UPLOAD_STATUS",
                        if (b) "success" else "failed"
                    )
                } catch (ignored: JSONException) {
                }
                return json
            }
            else -> {
                val json = JSONObject()
                val idArray = JSONArray()
                try {
                    for (id in d as Iterable<*>) {
                        idArray.put(id as String)
                    }
                    json.put("\$\$APP_ID", c as String?)
                    json.put("\$\$EVENT_LOCAL_ID_ARRAY", idArray)
                    json.put(
                        "\$\$UPLOAD_STATUS",
                        if (b) "success" else "failed"
                    )
                } catch (ignored: JSONException) {
                }
                return json
            }
        }
    }
    /**
     * The connectivity role: d starts as an empty listener set and b as false. c is built after
     * the delegating call because only then can ConnectivityNotifier be given this.
     */
    constructor(context: Context) : this(0, null, HashSet<Any>(), false) {
        c = ConnectivityMonitor(ConnectivityManagerSupplier(ContextWrapperFactory(context, 1)), ConnectivityNotifier(this))
    }
    /**
     * Registers the default-network callback once, and only when listeners exist. isConnected is
     * seeded from the active network first, so the first callback is compared with the real state.
     * b records success; after a RuntimeException it stays false, so a later call tries again.
     */
    fun register() {
        if (!b && !(d as HashSet<*>).isEmpty()) {
            val monitor = c as ConnectivityMonitor
            val supplier = monitor.managerSupplier as ConnectivityManagerSupplier
            val activeNetwork: Network? = (supplier.get() as ConnectivityManager).activeNetwork
            var registered = false
            monitor.isConnected = activeNetwork != null
            try {
                (supplier.get() as ConnectivityManager).registerDefaultNetworkCallback(monitor.networkCallback)
                registered = true
            } catch (exception: RuntimeException) {
                if (Log.isLoggable("ConnectivityMonitor", Log.WARN)) {
                    Log.w("ConnectivityMonitor", "Failed to register callback", exception)
                }
            }
            b = registered
        }
    }
    /**
     * Type 7 keeps c and d null. Every other type gets a weak-keyed set in c, whose entries drop
     * once a request is garbage collected, and a strong HashSet in d.
     */
    constructor(type: Int): this(type, null, null, false) {
        if (type != 7) {
            c  = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
            d = HashSet<Any>()
        }
    }
    /**
     * Builds the Glide registry from c and d. b marks a build in progress, so a nested call throws
     * instead of recursing. The finally resets b and closes the trace section even when building
     * throws, so a later call can try again.
     */
    override fun get(): Any {
        if (b) throw IllegalStateException("Recursive Registry initialization! In your AppGlideModule and LibraryGlideModules, Make sure you're using the provided Registry rather calling glide.getRegistry()!")
        Trace.beginSection("Glide registry")
        b = true
        return try {
            RegistryFactory.createRegistry(c as Glide, d as ArrayList<*>)
        } finally {
            b = false
            Trace.endSection()
        }
    }
    /**
     * The registry role: c is the Glide instance, d the module list, and b the in-progress guard.
     */
    constructor(glide: Glide, modules: ArrayList<*>, module: GeneratedModule): this(4, glide, modules, false)
    constructor(request: UploadRequest, eventIds: HashSet<*>, uploaded: Boolean): this(2, request, eventIds, uploaded)
    constructor(eventIds: HashSet<*>, appId: String?, uploaded: Boolean): this(3, appId, eventIds, uploaded)
    /**
     * Removes a request from both sets and clears it if it was in either. A null request counts as
     * done and returns true. Both removes run before they are combined, so a request held in both
     * sets leaves both. Example: if the request is only in d, removed is false and
     * removedFromPending is true, so it is cleared and true is returned.
     */
    fun clearAndRemove(request: Request?): Boolean {
        if (request == null) return true
        val removed: Boolean = (c as MutableSet<Any?>).remove(request)
        val removedFromPending: Boolean = (d as HashSet<Any?>).remove(request)
        val isCancelled: Boolean = removed || removedFromPending
        if (isCancelled) {
            request.clear()
        }
        return isCancelled
    }

    override fun toString(): String {
        when(type) {
            // Only type 5 adds the weak set's size and b, as numRequests and isPaused.
            5 -> return super.toString() + "{numRequests=" + (c as Set<*>).size + ", isPaused=" + b + "}"
            else -> return super.toString()
        }
    }
    companion object {
        @Volatile
        @JvmField
        var instance: IndexedCallback? = null
        @JvmField
        var f: Long = 0L
        /**
         * Double-checked locking: the second null test inside the lock stops two threads from both
         * creating an instance. The application context keeps the singleton from holding an
         * activity.
         */
        @JvmStatic
        fun get(context: Context): IndexedCallback {
            if (instance == null) {
                synchronized(IndexedCallback::class.java) {
                    if (instance == null) {
                        instance = IndexedCallback(context.applicationContext)
                    }
                }
            }
            return instance!!
        }
    }
}
