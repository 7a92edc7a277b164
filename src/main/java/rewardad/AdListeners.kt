/*
 * Listeners for the ad SDK. RewardLoadListener and LoadCallback take a loaded ad, store it on
 * their owner, attach the owner's interaction listener and show the ad at once on the owner's
 * activity. A load error is logged, and for reward videos it also clears the loader's loading
 * flag. FullScreenListener destroys the full-screen ad on close, through the manager's AdHelper
 * when one is set.
 */
package rewardad

import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import util.LogUtil

interface RewardAdCallback {
    fun onAdShow(ad: TTRewardVideoAd?)

    fun onAdClose()
}

/** Shows a loaded reward video through the loader's listener; an error lets a new load start. */
class RewardLoadListener(val loader: RewardVideoAdLoader) : TTAdNative.RewardVideoAdListener {
    override fun onError(code: Int, message: String?) {
        LogUtil.log("reward video load error $code: ", message, "zwt")
        loader.loading = false
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
        loader.rewardVideoAd = ad
        // The listener is attached before showing, so no event from the show is missed.
        ad.setRewardAdInteractionListener(loader.adListener)
        ad.showRewardVideoAd(loader.activity)
    }
}

class LoadCallback(val manager: FullScreenAdManager) : TTAdNative.FullScreenVideoAdListener {
    override fun onError(code: Int, message: String?) = LogUtil.log("full-screen ad load error $code: ", message, "zwt")

    override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
        manager.fullScreenAd = ad
        ad.setFullScreenVideoAdInteractionListener(manager.fullScreenListener)
        ad.showFullScreenVideoAd(manager.activity)
    }
}

class FullScreenListener(val manager: FullScreenAdManager) : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    override fun onAdShow() = LogUtil.log("full-screen ad shown", "", "zwt")

    override fun onAdClose() {
        // Without an adHelper the manager destroys the ad directly; both paths end in destroyAd.
        manager.adHelper?.onAdClose() ?: FullScreenAdManager.destroyAd(manager)
    }
}
