/*
 * Loads a full-screen video ad through TTAdSdk for one fixed code id, and holds what the load
 * needs: the activity, a listener and a load callback. The listener and callback are each built
 * with this manager as owner, so they can write results back into it. destroyAd destroys the
 * loaded ad's mediation manager when it has one, then clears fullScreenAd.
 */
package rewardad

import androidx.fragment.app.FragmentActivity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

import income.callbacks.AdHelper

class FullScreenAdManager {
    var fullScreenAd: TTFullScreenVideoAd? = null
    var fullScreenListener: FullScreenListener? = null
    var loadCallback: LoadCallback? = null
    var activity : FragmentActivity? = null
    var adHelper: AdHelper? = null

    fun loadAd(activity : FragmentActivity) {
        val adSlot = AdSlot.Builder()
            .setCodeId("104097178")
            .build()
        // Each call builds a new listener and callback, so a repeat load replaces the previous
        // pair.
        fullScreenListener = FullScreenListener(this)
        loadCallback = LoadCallback(this)
        this.activity = activity
        val ttAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        ttAdNative.loadFullScreenVideoAd(adSlot, loadCallback)
    }

    companion object {
        fun destroyAd(manager: FullScreenAdManager) {
            manager.fullScreenAd?.let {
                if (it.mediationManager != null) {
                    it.mediationManager.destroy()
                }
            }
            // Cleared even when no ad was loaded, so a second call only reassigns null.
            manager.fullScreenAd = null
        }
    }
}
