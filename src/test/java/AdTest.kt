/*
 * Robolectric tests of the reward-video flow. They drive the welfare page and RewardVideoAdLoader
 * against StubBackend and check the requests it records, the ad slot built from gold data, the
 * logs sent for an unrewarded close, full-screen ad cleanup and the empty check task.
 */
import android.os.Bundle
import android.view.View
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.hf.djdqmf.R
import com.kq.bjmfdj.data.GoldTask102Per
import com.kq.bjmfdj.data.GoldTask113Good
import com.kq.bjmfdj.ui.income.InComeActivity
import com.kq.bjmfdj.ui.income.InComeFragment
import com.kq.bjmfdj.ui.welfare.WelfareFragment
import common.ActionClickListener
import g2.e
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import rewardad.RewardCheckTask
import rewardad.RewardVideoAdLoader
import viewmodel.ActionDispatcher

class AdTest : AppTest() {
    /**
     * JUnit builds a new instance for each test, so every test gets its own copy; one test changes
     * upgrade_ad_id on it.
     */
    private val gold = GoldTask102Per(award = 30).apply { base_id = 7; base_award = 30; base_ad_id = "base-ad"; upgrade_award = 60; upgrade_ad_id = "up-ad" }

    private fun welfare(): WelfareFragment {
        val activity = startMain()
        activity.findViewById<View>(R.id.tabWelfare).performClick()
        idle()
        return activity.supportFragmentManager.findFragmentById(R.id.container) as WelfareFragment
    }

    @Test
    fun rewardVideoPaysGold() {
        login()
        val page = welfare()
        // Seeds the dispatcher with a task carrying this gold detail, so the button has something
        // to claim.
        ActionDispatcher.goldTask.value = GoldTask113Good(detail = gold)
        val button = ActionClickListener(5, page)
        button.onClick(null)
        // The button is clicked twice, yet the check below expects only one task/reward call for
        // base_id 7.
        button.onClick(null)
        until { ShadowAlertDialog.getLatestAlertDialog() == page.lowLevelActivityResultRewardDialog && page.lowLevelActivityResultRewardDialog!!.isShowing }
        until { backend.calls.containsAll(listOf("task/action code=109&token=${backend.token}", "task/action code=110&token=${backend.token}", "task/action code=111&token=${backend.token}")) }
        assertEquals(1, backend.calls.count { it.startsWith("task/reward base_id=7") })
    }

    @Test
    fun slotTakesCodeIdAndAmountFromTheGoldData() {
        val activity = startMain()
        val loader = RewardVideoAdLoader()
        loader.loadAd(activity, goldData = gold, source = 1, page = 3)
        idle()
        var slot = loader.rewardVideoAd!!.slot
        // Worked case: code id base-ad, amount base_award 30, and an extra built from base_id 7,
        // source 1 and page 3 as "7,1,3".
        assertEquals(listOf("base-ad", 30, "7,1,3"), listOf(slot.codeId, slot.rewardAmount, slot.mediationAdSlot!!.extras["gromoreExtra"]))
        // With type 1 and no upgrade ad id, the slot keeps base-ad but pays upgrade_award 60, and
        // the extra shrinks to "7,1".
        loader.loadAd(activity, goldData = gold.apply { upgrade_ad_id = null }, type = 1)
        idle()
        slot = loader.rewardVideoAd!!.slot
        assertEquals(listOf("base-ad", 60, "7,1"), listOf(slot.codeId, slot.rewardAmount, slot.mediationAdSlot!!.extras["gromoreExtra"]))
    }

    @Test
    fun unrewardedCloseReportsTheReward() {
        val loader = RewardVideoAdLoader()
        loader.loadAd(startMain())
        idle()
        val extra = Bundle().apply { putInt("reward_extra_key_error_code", 5); putString("reward_extra_key_error_msg", "skipped") }
        loader.adListener!!.onRewardArrived(false, 3, extra)
        loader.adListener!!.onAdClose()
        // Each report carries the reward type, the name (null here) and the error code and message
        // from the bundle. Exactly two such log lines are expected.
        until { backend.calls.count { it.startsWith("log msg=1:") && it.contains("奖励类型:3\n奖励名称:null\n错误类型:5\n错误信息:skipped") } == 2 }
        assertTrue(backend.calls.any { it.startsWith("log msg=1:imp,") })
    }

    @Test
    fun fullScreenAdIsDestroyedOnClose() {
        val activity = start(InComeActivity::class.java)
        val income = activity.supportFragmentManager.fragments[0] as InComeFragment
        val manager = income.fullScreenAdManager
        income.onCashOutSuccess()
        idle()
        // A cash-out success leaves no ad held. An ad delivered to the load callback afterwards is
        // destroyed at once rather than kept.
        assertNull(manager.fullScreenAd)
        val ad = TTFullScreenVideoAd()
        manager.loadCallback!!.onFullScreenVideoAdLoad(ad)
        assertTrue(ad.mediationManager.destroyed)
        assertNull(manager.fullScreenAd)
    }

    @Test
    fun emptyCheckTaskBuildsItsRequestFromTheDefaultValueSet() {
        val request = RewardCheckTask.empty().toRequest()
        // This is an identity check: the request must reuse the exact object from e.b().a(), with
        // code -1, no base flag and no callback. Calling onResult(true) must not throw even though
        // there is no callback.
        assertTrue(request.values === e.b().a() && request.code == -1 && !request.useBase && request.callback == null)
        RewardCheckTask.empty().onResult(true)
    }
}
