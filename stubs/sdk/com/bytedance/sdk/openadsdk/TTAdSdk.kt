// Stand-in for the ad SDK, which no registry serves: a loaded ad "plays" at once on the main
// thread (show, complete, reward arrived with the slot's amount, close).
package com.bytedance.sdk.openadsdk

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot

object TTAdSdk {
    @JvmStatic
    fun getAdManager() = TTAdManager
}

object TTAdManager {
    fun createAdNative(context: Context) = TTAdNative()
}

object TTAdConstant {
    const val VERTICAL = 1
}

enum class TTAdLoadType { LOAD }

class TTAdNative {
    interface RewardVideoAdListener {
        fun onError(code: Int, message: String?)

        fun onRewardVideoAdLoad(ad: TTRewardVideoAd)
    }

    interface FullScreenVideoAdListener {
        fun onError(code: Int, message: String?)

        fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd)
    }

    private val main = Handler(Looper.getMainLooper())

    fun loadRewardVideoAd(slot: AdSlot, listener: RewardVideoAdListener?) {
        main.post { if (slot.codeId.isNullOrEmpty()) listener?.onError(40006, "no code id") else listener?.onRewardVideoAdLoad(TTRewardVideoAd(slot)) }
    }

    fun loadFullScreenVideoAd(slot: AdSlot, listener: FullScreenVideoAdListener?) {
        main.post { if (slot.codeId.isNullOrEmpty()) listener?.onError(40006, "no code id") else listener?.onFullScreenVideoAdLoad(TTFullScreenVideoAd()) }
    }
}

class AdSlot {
    var codeId: String? = null
    var rewardAmount = 0
    var userID: String? = null
    var orientation = 0
    var loadType: TTAdLoadType? = null
    var mediationAdSlot: MediationAdSlot? = null

    class Builder {
        private val slot = AdSlot()

        fun setCodeId(value: String) = apply { slot.codeId = value }
        fun setRewardAmount(value: Int) = apply { slot.rewardAmount = value }
        fun setUserID(value: String) = apply { slot.userID = value }
        fun setOrientation(value: Int) = apply { slot.orientation = value }
        fun setAdLoadType(value: TTAdLoadType) = apply { slot.loadType = value }
        fun setMediationAdSlot(value: MediationAdSlot) = apply { slot.mediationAdSlot = value }
        fun build() = slot
    }
}

class TTRewardVideoAd(val slot: AdSlot) {
    interface RewardAdInteractionListener {
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onAdClose()
        fun onVideoComplete()
        fun onSkippedVideo()
        fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String, errorCode: Int, errorMsg: String)
        fun onRewardArrived(rewardVerify: Boolean, rewardAmount: Int, extraInfo: Bundle)
        fun onVideoError()
    }

    private var listener: RewardAdInteractionListener? = null

    fun setRewardAdInteractionListener(listener: RewardAdInteractionListener?) {
        this.listener = listener
    }

    /**
     * The activity is never used and nothing is shown: where the real SDK opens its own
     * full-screen player and reports these events as the user watches, here show, complete, reward
     * and close all fire on the caller's thread before this returns, and only if a listener was
     * set.
     */
    fun showRewardVideoAd(activity: Activity?) {
        val l = listener ?: return
        l.onAdShow()
        l.onVideoComplete()
        l.onRewardArrived(true, slot.rewardAmount, Bundle().apply { putInt("reward_extra_key_reward_amount", slot.rewardAmount) })
        l.onAdClose()
    }
}

class TTFullScreenVideoAd {
    interface FullScreenVideoAdInteractionListener {
        fun onAdShow()
        fun onAdClose()
    }

    class MediationManager {
        var destroyed = false

        fun destroy() {
            destroyed = true
        }
    }

    val mediationManager = MediationManager()
    private var listener: FullScreenVideoAdInteractionListener? = null

    fun setFullScreenVideoAdInteractionListener(listener: FullScreenVideoAdInteractionListener?) {
        this.listener = listener
    }

    fun showFullScreenVideoAd(activity: Activity?) {
        listener?.onAdShow()
        listener?.onAdClose()
    }
}
