/*
 * Tests of the welfare page in the main activity: sign-in and its reward dialog, claiming tasks,
 * the screens its entries open, and the WeChat callback screen. Login is stored or withdrawn
 * between clicks. The tests watch ActionDispatcher values, recorded backend calls, started
 * activities and dialogs.
 */
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.hf.djdqmf.R
import com.kq.bjmfdj.data.GoldTask102Per
import com.kq.bjmfdj.data.GoldTask113Good
import com.kq.bjmfdj.ui.income.InComeActivity
import com.kq.bjmfdj.ui.login.LoginActivity
import com.kq.bjmfdj.ui.main.MainActivity
import com.kq.bjmfdj.ui.welfare.WelfareFragment
import com.kq.bjmfdj.ui.welfare.luck.LuckyTaskActivity
import com.kq.bjmfdj.ui.welfare.treasure.TreasureTaskActivity
import com.sh.hydj.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowSystemClock
import viewmodel.ActionDispatcher
import welfare.WelfareDismissListener
import java.time.Duration

class WelfarePageTest : AppTest() {
    private lateinit var activity: MainActivity
    private lateinit var page: WelfareFragment

    private fun open() {
        activity = startMain()
        activity.findViewById<View>(R.id.tabWelfare).performClick()
        idle()
        // The fragment is read after idling, so the tab switch has committed.
        page = activity.supportFragmentManager.findFragmentById(R.id.container) as WelfareFragment
    }

    private fun click(id: Int) = page.binding!!.root.findViewById<View>(id).performClick()

    @Test
    fun signsIn() {
        open()
        click(R.id.signIn)
        // When logged out, sign-in only sends the user to login.
        assertStarted(activity, LoginActivity::class.java)
        login()
        val before = ActionDispatcher.goodData.value
        // The token is saved but the backend knows no phone, so the sign request fails and
        // goodData stays the very same object.
        backend.phone = null
        click(R.id.signIn)
        until { backend.calls.any { it.startsWith("task/sign") } }
        idle()
        assertTrue(ActionDispatcher.goodData.value === before)
        login()
        click(R.id.signIn)
        // With a real login the reward raises gold to 20 and shows a dialog, and task/gold has
        // been fetched twice.
        until { ActionDispatcher.goodData.value?.gold == 20 }
        until { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(2, backend.calls.count { it.startsWith("task/gold") })
    }

    @Test
    fun claimsTasks() {
        open()
        val view3 = page.binding!!.view3
        view3.tvXjGet.performClick()
        until { backend.calls.any { it.startsWith("task/get") } }
        idle()
        // Without login the claim is sent, but the button keeps its 领取 label.
        assertEquals("领取", view3.tvXjGet.text)
        login()
        view3.tvXjGet.performClick()
        view3.tvXspGet.performClick()
        page.binding!!.view4.tvXjGet.performClick()
        // Once logged in, the three claims end as 已开奖, 明日再领 and 已领取, and taskData holds a
        // GoldTask102Per.
        until { page.binding!!.view4.tvXjGet.text == "已开奖" && view3.tvXspGet.text == "明日再领" && view3.tvXjGet.text == "已领取" }
        assertTrue(ActionDispatcher.taskData.value is GoldTask102Per)
    }

    @Test
    fun opensScreens() {
        open()
        // All six income entries open InComeActivity. The treasure and login entries send the user
        // to login until login is stored.
        for (id in listOf(R.id.income3, R.id.income4, R.id.income5, R.id.income6, R.id.income12, R.id.income13)) {
            click(id)
            assertStarted(activity, InComeActivity::class.java)
        }
        click(R.id.treasure)
        assertStarted(activity, LoginActivity::class.java)
        click(R.id.login)
        assertStarted(activity, LoginActivity::class.java)
        login()
        click(R.id.treasure)
        assertStarted(activity, TreasureTaskActivity::class.java)
        click(R.id.lucky)
        assertStarted(activity, LuckyTaskActivity::class.java)
        click(R.id.average9)
        // A click too soon after the previous start opens nothing. Once the clock moves one
        // second, average9 starts a screen with type average.
        assertNull(shadowOf(activity).nextStartedActivity)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        click(R.id.average9)
        assertEquals("average", shadowOf(activity).nextStartedActivity.getStringExtra("type"))
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        click(R.id.average10)
        assertStarted(activity, TreasureTaskActivity::class.java)
        click(R.id.more)
        // Confirming the dialog from more leads to a task/sign request.
        press(DialogInterface.BUTTON_POSITIVE)
        until { backend.calls.any { it.startsWith("task/sign") } }
    }

    @Test
    fun showsRewardDialogAfterSignIn() {
        login()
        open()
        click(R.id.signIn)
        until { ActionDispatcher.goldTask.value?.detail != null && ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        press(DialogInterface.BUTTON_POSITIVE)
        idle()
        val dialog = page.userReceiveRewardDialog!!
        assertTrue(dialog.isShowing)
        // The reward dialog lays out an amount text and a button in one row; a fresh task offers
        // 30 coins for watching a video.
        assertEquals("30 金币", (buttonOf(dialog).parent as LinearLayout).let { (it.getChildAt(0) as TextView).text })
        assertEquals("看视频领取", buttonOf(dialog).text)
        dialog.dismiss()
        ActionDispatcher.goldTask.value = GoldTask113Good(detail = GoldTask102Per(award = 5, status = 3))
        // Dismissing with a status 3 task shows the dialog again, offering to double. With no
        // detail the dialog stays closed.
        WelfareDismissListener(0, page).onDismiss(null)
        assertEquals("看视频翻倍", buttonOf(dialog).text)
        dialog.dismiss()
        ActionDispatcher.goldTask.value = GoldTask113Good()
        WelfareDismissListener(0, page).onDismiss(null)
        assertFalse(dialog.isShowing)
    }

    private fun buttonOf(dialog: android.app.Dialog) =
        ((dialog.findViewById<ViewGroup>(android.R.id.content)).getChildAt(0) as LinearLayout).getChildAt(1) as Button

    @Test
    fun weChatCallbackScreenShowsOutcomeAndFinishesOnDismiss() {
        // Builds an intent shaped like a successful WeChat auth reply, with the checksum taken
        // from the SDK's own helper.
        val extras = Bundle().also { SendAuth.Resp().apply { errCode = 0 }.toBundle(it) }
        val intent = Intent().putExtras(extras).putExtra("_wxapi_command_type", 1)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_sdkVersion", 1)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 1, "com.tencent.mm"))
        val wx = start(WXEntryActivity::class.java, intent)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The outcome dialog keeps the screen open until it is dismissed, and dismissing it
        // finishes the screen.
        assertTrue(dialog.isShowing && !wx.isFinishing)
        dialog.dismiss()
        idle()
        assertTrue(wx.isFinishing)
    }
}
