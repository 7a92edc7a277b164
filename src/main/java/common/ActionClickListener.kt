/*
 * Starts a reward video for the current gold task when the ad button is clicked. It reads the task
 * from ActionDispatcher.goldTask, gives the loader this listener as the ad callback and a
 * RewardCheckTask as the reward check, then loads the ad; when the ad shows, the reward dialog is
 * dismissed.
 */
package common

import android.view.View
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.kq.bjmfdj.ui.welfare.WelfareFragment
import rewardad.RewardAdCallback
import rewardad.RewardCheckTask
import rewardad.RewardVideoAdLoader
import util.LogUtil
import viewmodel.ActionDispatcher

/** Type 5: the reward dialog's ad button, a reward video for the current gold task. */
class ActionClickListener(val type: Int, val fragment: WelfareFragment) : View.OnClickListener, RewardAdCallback {
    /**
     * One loader per listener, so each button keeps its own ad state.
     */
    private val loader = RewardVideoAdLoader()

    override fun onClick(v: View?) {
        // Does nothing until the gold tasks have loaded with a detail.
        val gold = ActionDispatcher.goldTask.value?.detail ?: return
        // Callbacks are set before loadAd so they are in place when the load finishes.
        loader.setCallbacks(this, RewardCheckTask(gold, false, fragment, SOURCE))
        loader.loadAd(fragment.requireActivity(), goldData = gold, source = SOURCE)
    }

    override fun onAdShow(ad: TTRewardVideoAd?) {
        fragment.userReceiveRewardDialog?.dismiss()
    }

    override fun onAdClose() = LogUtil.log("reward ad closed, type = ", type, "zwt")

    companion object {
        // The same source code goes to both the check task and the loader.
        const val SOURCE = 104
    }
}
