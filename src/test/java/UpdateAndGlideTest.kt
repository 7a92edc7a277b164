/*
 * Tests the update checker, the novel feed adapter and several components built on the
 * IndexedCallback type: connectivity monitoring, upload-status JSON, Glide module registration,
 * request tracking and a main-thread timeout. Update checks run against a second MockWebServer,
 * whose request count tells when a check has gone out.
 */
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.manager.ConnectivityCallback
import com.bumptech.glide.manager.IndexedCallback
import com.bytedance.sdk.djx.core.business.view.rv.base.MultiItemAdapter
import com.bytedance.sdk.djx.proguard2.f.a_2
import com.bytedance.sdk.djx.proguard2.f.b
import com.bytedance.sdk.nov.api.model.NovStory
import com.hf.djdqmf.R
import com.kq.bjmfdj.App
import com.kq.bjmfdj.ui.setting.SettingActivity
import connectivity.ConnectivityReceiver
import core.ConnectivityMonitor
import core.UploadRequest
import modules.GeneratedModule
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import prefs.PreferenceStore
import request.Request
import timeout.TimedOperation
import update.UpdateChecker
import java.time.Duration
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class UpdateAndGlideTest : AppTest() {
    private val host = MockWebServer()

    /**
     * Queues one reply and runs one check from a fresh settings screen. Returns the new dialog's
     * title, or its message when the title is empty, or null if no new dialog appeared.
     */
    private fun check(body: String, showResult: Boolean, encrypt: Boolean = false): String? {
        val before = ShadowAlertDialog.getLatestAlertDialog()
        val requests = host.requestCount
        host.enqueue(MockResponse().setBody(body))
        UpdateChecker.host = host.url("/").toString().trimEnd('/')
        UpdateChecker(start(SettingActivity::class.java)).apply { encryptEnabled = encrypt }.check(showResult)
        until { host.requestCount > requests }
        // The sleep gives the background reply time to reach the main looper before the looper is
        // idled.
        Thread.sleep(200)
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it !== before } ?: return null
        return shadowOf(dialog).title.toString().ifEmpty { shadowOf(dialog).message.toString() }
    }

    /**
     * Builds an update reply; status and isReminder decide how the checker reacts.
     */
    private fun update(status: Int, isReminder: Int) =
        """{"code":1,"data":{"status":$status,"isReminder":$isReminder,"version":"2.0","info":"新","filemd5":"m","filename":"f","remark":"r","size":1,"url":"http://x/a.apk"}}"""

    @Test
    fun checksForUpdates() {
        val settings = start(SettingActivity::class.java)
        val button = settings.findViewById<Button>(R.id.checkUpdateButton)
        button.performClick()
        until { ShadowAlertDialog.getLatestAlertDialog() != null && button.isEnabled }
        // The first check goes to the default backend, which answers with the already-latest
        // message.
        assertEquals("已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // Status 2 without a reminder shows nothing but remembers version 2.0. With a reminder it
        // shows the dialog and counts one reminder.
        assertEquals(null, check(update(2, 0), false))
        assertEquals("2.0", PreferenceStore.of("").prefs.getString("preRemindVersion", null))
        assertEquals("发现新版本 2.0", check(update(2, 1), false))
        assertEquals(1, PreferenceStore.of("").prefs.getInt("preRemindTimes", 0))
        // Code 0 with showResult true reports the failure in a dialog.
        assertEquals("检查更新失败", check("""{"code":0,"data":{}}""", true))
        // When encryptEnabled is set, the reply is read as Base64 of an AES/ECB ciphertext of the
        // same JSON.
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(Cipher.ENCRYPT_MODE, SecretKeySpec("djdqmf-update-k1".toByteArray(), "AES")) }
        assertEquals("发现新版本 2.0", check(Base64.encodeToString(cipher.doFinal(update(1, 0).toByteArray()), Base64.NO_WRAP), true, true))
        val checker = UpdateChecker(start(SettingActivity::class.java))
        // A server started and then shut down gives a dead address, so this check fails without
        // reaching host.
        checker.hostUrl = MockWebServer().apply { start(); shutdown() }.url("/").toString()
        checker.check(false)
        Thread.sleep(300)
        checker.hostUrl = UpdateChecker.host
        host.enqueue(MockResponse().setBody("{}"))
        checker.check(false)
        // Host count: the four checks above plus this one make five; the failed check went to the
        // dead address.
        until { host.requestCount == 5 }
        host.shutdown()
    }

    @Test
    fun monitorsConnectivity() {
        val q = IndexedCallback.get(App.context)
        assertTrue(q === IndexedCallback.get(App.context))
        val seen = ArrayList<Boolean>()
        @Suppress("UNCHECKED_CAST")
        (q.d as HashSet<Any>).add({ connected: Boolean -> seen += connected })
        q.register()
        // Registering twice still installs a single network callback.
        q.register()
        val monitor = q.c as ConnectivityMonitor
        assertEquals(1, shadowOf(App.context.getSystemService(android.net.ConnectivityManager::class.java)).networkCallbacks.size)
        monitor.networkCallback.onAvailable(null)
        monitor.networkCallback.onLost(null)
        monitor.networkCallback.onLost(null)
        idle()
        // Of the events available, lost and lost, only one change, false, reaches the recorder.
        // The repeated loss adds nothing, and the first availability added no entry.
        assertEquals(listOf(false), seen)
        var changes = 0
        // A ConnectivityCallback of kind 1 forwards onAvailable straight to its receiver.
        ConnectivityCallback(1, ConnectivityReceiver { changes++ }).onAvailable(null)
        assertEquals(1, changes)
    }

    @Test
    fun convertsBuildsTracksAndTimesOut() {
        // Upload result JSON: the keys carry a $$ prefix, and the status is success or failed
        // according to the flag.
        assertEquals("""{"$${'$'}APP_ID":"app","$${'$'}EVENT_LOCAL_ID_ARRAY":["e1"],"$${'$'}UPLOAD_STATUS":"success"}""",
            IndexedCallback(UploadRequest(UploadRequest.Config("app")), hashSetOf("e1"), true).toJson().toString())
        assertEquals("failed", IndexedCallback(hashSetOf("e2"), "id", false).toJson().getString("\$\$UPLOAD_STATUS"))

        lateinit var provider: IndexedCallback
        val module = object : GeneratedModule {
            override fun registerComponents(glide: Glide, registry: MutableList<Any>) {
                registry += "loader"
                // Once two entries are registered, the module calls get again from inside
                // registration.
                if (registry.size > 1) provider.get()
            }
        }
        provider = IndexedCallback(Glide.get(App.context), arrayListOf(module), module)
        assertEquals(listOf("loader"), provider.get())
        provider = IndexedCallback(Glide.get(App.context), arrayListOf(module, module), module)
        // With the module listed twice, the second registration re-enters get, which throws
        // IllegalStateException. With one module the list is just loader.
        assertThrows(IllegalStateException::class.java) { provider.get() }

        val tracker = IndexedCallback(5)
        var cleared = 0
        val request = object : Request { override fun clear() { cleared++ } }
        @Suppress("UNCHECKED_CAST")
        (tracker.c as MutableSet<Any?>).add(request)
        // clearAndRemove clears the request and returns true only while it is tracked, and returns
        // false once it is gone. It returns true for null. clear runs exactly once.
        assertTrue(tracker.clearAndRemove(request) && !tracker.clearAndRemove(request) && tracker.clearAndRemove(null) && cleared == 1)
        assertTrue(tracker.toString().endsWith("{numRequests=0, isPaused=false}"))

        var timedOut = false
        IndexedCallback(object : TimedOperation { override fun onTimeout() { timedOut = true } })
        // The timeout fires at 5000 ms of looper time: 4900 ms is not enough, and 100 ms more is.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(4900))
        assertFalse(timedOut)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(timedOut)
    }

    @Test
    fun bindsNovelFeedItems() {
        // The first story carries a cover URL served by the test server; the second has none.
        val stories = listOf(NovStory("题", "简介", null, "", server.url("/c.png").toString()), NovStory("无图", "简介二", "", "都市"))
        val adapter = MultiItemAdapter(stories, listOf(a_2(), b()))
        val activity = startMain()
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        // The cover item hides its category and status views and sizes the cover to the first
        // value of a_2.a().
        val cover = adapter.getView(0, null, parent)
        assertEquals("题", cover.findViewById<TextView>(R.id.nov_item_home_feed_title).text)
        assertEquals(View.GONE, cover.findViewById<View>(R.id.nov_item_home_feed_category).visibility)
        assertEquals(View.GONE, cover.findViewById<View>(R.id.nov_item_home_feed_status).visibility)
        assertEquals(a_2.a()[0], cover.findViewById<View>(R.id.nov_item_home_feed_cover).layoutParams.width)
        // The second story uses the no-image layout with its category visible.
        val text = adapter.getView(1, null, parent)
        val content = text.findViewById<TextView>(R.id.nov_item_home_feed_noimg_content)
        assertEquals("简介二", content.text)
        assertEquals(View.VISIBLE, text.findViewById<View>(R.id.nov_item_home_feed_noimg_category).visibility)
        parent.addView(text)
        idle()
        // Once the view is attached and laid out, the content text gets a finite maxLines.
        assertNotEquals(Int.MAX_VALUE, content.maxLines)
    }
}
