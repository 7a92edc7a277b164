/*
 * Relays a rewarded video's interaction events into its RewardVideoAdLoader owner. onRewardArrived
 * records whether the reward was verified. onAdClose then hands that flag to checkCallback and
 * clears loading. After that it either dispatches actions 109 and 110 or reports the unverified
 * reward.
 */
package rewardad

import android.os.Bundle

import com.bytedance.sdk.openadsdk.TTRewardVideoAd

import viewmodel.ActionDispatcher
import viewmodel.ViewModelHolder

class RewardVideoListener(val owner: RewardVideoAdLoader) :
    TTRewardVideoAd.RewardAdInteractionListener {
    override fun onAdShow() {
        owner.callback?.onAdShow(owner.rewardVideoAd)
    }

    override fun onAdVideoBarClick() {
        owner.loading = false
    }

    override fun onAdClose() {
        owner.callback?.onAdClose()
        // Passes owner.rewarded, which is the Boolean a type-1 RewardCheckTask casts its data to.
        owner.checkCallback?.onResult(owner.rewarded)
        owner.loading = false
        if (owner.rewarded) {
            ActionDispatcher.dispatch(ViewModelHolder.viewModel, 109)
            ActionDispatcher.dispatch(ViewModelHolder.viewModel, 110)
        } else {
            // Reports again on close using what arrival stored; if no reward ever arrived,
            // extraInfo is null and the text ends in "testInfo is null".
            owner.reportReward(false, owner.rewardAmount, owner.extraInfo)
        }
    }

    override fun onVideoComplete() {
        owner.loading = false
    }

    override fun onSkippedVideo() {
    }

    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String,
        errorCode: Int,
        errorMsg: String
    ) {
    }

    override fun onRewardArrived(
        rewardVerify: Boolean,
        rewardAmount: Int,
        extraInfo: Bundle
    ) {
        // Each arrival overwrites the flag, so onAdClose sees the last value.
        owner.rewarded = rewardVerify
        if (!rewardVerify) {
            owner.extraInfo = extraInfo
            owner.rewardAmount = rewardAmount
            owner.reportReward(true, rewardAmount, extraInfo)
        }
    }

    override fun onVideoError() {
        owner.loading = false
    }

}
