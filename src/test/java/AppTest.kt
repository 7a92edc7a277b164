/*
 * Base class for the Robolectric tests. Each test gets its own StubBackend served by a
 * MockWebServer, with Api and UpdateChecker pointed at it. Every activity the test starts is
 * tracked so teardown can close it. Helpers pump the main looper, wait for background calls, press
 * dialog buttons and store a login.
 */
import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.kq.bjmfdj.api.Api
import com.kq.bjmfdj.ui.main.MainActivity
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import prefs.PreferenceStore
import update.UpdateChecker

/** Runs the app under Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val backend = StubBackend()
    val server = MockWebServer()

    @Before
    fun startBackend() {
        server.dispatcher = backend
        server.start()
        Api.baseUrl = server.url("/").toString()
        // UpdateChecker is given the host without its trailing slash.
        UpdateChecker.host = server.url("/").toString().trimEnd('/')
    }

    private val started = ArrayList<ActivityController<*>>()

    @After
    fun stop() {
        // runCatching keeps one failing controller from stopping the others or the server
        // shutdown.
        for (controller in started) runCatching { controller.pause().stop().destroy() }
        server.shutdown()
    }

    /** Starts an activity that is closed after the test, so that it observes nothing further. */
    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { started += it }.setup().get()

    /** Runs the main looper until [done] holds, while the calls run in the background. */
    fun until(done: () -> Boolean) {
        // 300 rounds with a 10 ms sleep give background calls roughly three seconds, plus looper
        // time, before the test fails.
        repeat(300) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        // The recorded calls go into the message, so a timeout shows how far the flow got.
        throw AssertionError("timed out; calls: ${backend.calls}")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Presses a button of the latest alert dialog, once it has shown. */
    fun press(button: Int) {
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
    }

    fun login(phone: String = "13812345678") {
        backend.phone = phone
        // The backend learns the phone, and the app finds the backend's token already saved under
        // saveUserToken.
        PreferenceStore.of("").putString("saveUserToken", backend.token)
    }

    fun assertStarted(from: Activity, type: Class<*>) = assertEquals(type.name, shadowOf(from).nextStartedActivity?.component?.className)

    fun startMain() = start(MainActivity::class.java)
}
