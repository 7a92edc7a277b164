import android.os.Looper
import com.kq.bjmfdj.api.Api
import com.kq.bjmfdj.ui.main.MainActivity
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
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
        UpdateChecker.host = server.url("/").toString().trimEnd('/')
    }

    @After
    fun stopBackend() = server.shutdown()

    /** Runs the main looper until [done] holds, while the calls run in the background. */
    fun until(done: () -> Boolean) {
        repeat(300) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Presses a button of the latest alert dialog, once it has shown. */
    fun press(button: Int) {
        idle()
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
    }

    fun login(phone: String = "13812345678") {
        backend.phone = phone
        PreferenceStore.of("").putString("saveUserToken", backend.token)
    }

    fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
}
