/*
 * Starts the main screen logged in and prints every visible text for inspection. It then checks
 * tab switching and that startup called app/update.
 */
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hf.djdqmf.R
import com.kq.bjmfdj.ui.my.MyFragment
import com.kq.bjmfdj.ui.welfare.WelfareFragment
import org.junit.Assert.*
import org.junit.Test

class MainActivityTest : AppTest() {
    /** The start: prints what the first screen shows, then switches to Welfare and back. */
    @Test
    fun startsOnMyPageAndSwitchesTabs() {
        login()
        val activity = startMain()
        val page = { activity.supportFragmentManager.findFragmentById(R.id.container) }
        // The phone 13812345678 shows as 138****5678: characters four to seven are masked.
        until { (page() as? MyFragment)?.binding?.userNameText?.text == "138****5678" }
        println("MainActivity shows: " + texts(activity.window.decorView).joinToString(" | "))
        activity.findViewById<View>(R.id.tabWelfare).performClick()
        until { page() is WelfareFragment }
        activity.findViewById<View>(R.id.tabMy).performClick()
        until { page() is MyFragment }
        assertTrue(backend.calls.any { it.startsWith("app/update") })
    }

    /**
     * Walks the view tree depth first. A hidden group drops its whole subtree, and only non-empty
     * TextView texts are kept, in child order.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
