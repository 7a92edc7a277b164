/*
 * Callbacks from the income flow: PayCallback clears the fragment's cashOutDone flag and logs why
 * a WeChat cash-out did not start, and AdHelper destroys the full-screen ad when it closes.
 */
package income.callbacks

import com.kq.bjmfdj.ui.income.InComeFragment
import rewardad.FullScreenAdManager
import util.LogUtil

/** Type 0: a WeChat cash-out that could not start; true when WeChat is not installed. */
class PayCallback(val fragment: InComeFragment, val type: Int) {
    fun onResult(notInstalled: Boolean) {
        // Cleared whatever the reason passed in.
        fragment.cashOutDone = false
        LogUtil.log("WeChat cash-out not started, not installed = ", notInstalled, "wallet")
    }
}

/** What the full-screen ad calls when it closes. */
class AdHelper(val manager: FullScreenAdManager) {
    fun onAdClose() = FullScreenAdManager.destroyAd(manager)
}
