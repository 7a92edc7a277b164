/*
 * Builds an AdSlot for a rewarded video and starts its load through TTAdSdk. It also holds the
 * shared state that RewardVideoListener and RewardLoadListener read and write during the ad's
 * life. The loading flag blocks a second load until a listener clears it, and rewarded is reset on
 * each load and set from the reward callback. setCallbacks should run before the ad shows, because
 * the listener forwards show, close and the reward outcome to callback and checkCallback.
 * reportReward builds a text log of an unverified reward and sends it through the view model.
 */
package rewardad

import android.app.Activity
import android.os.Bundle

import androidx.lifecycle.viewModelScope

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.kq.bjmfdj.data.GoldBaseData

import kotlinx.coroutines.launch

import util.LogUtil

import viewmodel.ViewModelHolder

import common.ConfirmListener

class RewardVideoAdLoader {
    var adListener: RewardVideoListener? = null
    var loadListener: RewardLoadListener? = null

    var rewardVideoAd: TTRewardVideoAd? = null
    var activity: Activity? = null
    var callback: RewardAdCallback? = null
    var checkCallback: ConfirmListener? = null
    var loading = false
    var rewarded = false
    var extraInfo: Bundle? = null
    /**
     * Starts at -1 and changes only when a reward arrives unverified.
     */
    var rewardAmount = -1

    fun setCallbacks(callback: RewardAdCallback?, rewardCheckCallback: ConfirmListener) {
        this.callback = callback
        this.checkCallback = rewardCheckCallback
    }

    fun loadAd(
        activity: Activity?,
        adCode: String = "104097375",
        goldData: GoldBaseData? = null,
        type: Int = 0,
        source: Int = 1,
        page: Int = 0,
    ) {
        // A null activity returns before loading is set, so later calls are not blocked.
        activity ?: return
        // Only the listener's close, bar-click, complete or error callbacks clear loading; until
        // one of them runs, every call returns here.
        if (loading) return
        loading = true
        val adSlotBuilder = AdSlot.Builder()
            .setAdLoadType(TTAdLoadType.LOAD)
            .setOrientation(TTAdConstant.VERTICAL)
        // A user ID is set only once user info holds a value.
        ViewModelHolder.viewModel.userInfo.value?.let { adSlotBuilder.setUserID(it.user_id.toString()) }
        var codeId = adCode
        // Without goldData the slot gets no mediation slot and no reward amount, and it keeps
        // adCode as its code id.
        goldData?.let {
            val rewardMediationSlot = MediationAdSlot.Builder()
            // This local rewardAmount shadows the field. A non-null base_ad_id replaces codeId,
            // and in both branches the amount starts as base_award.
            var rewardAmount = it.base_ad_id?.let { aid ->
                codeId = aid
                it.base_award.toInt()
            } ?: it.base_award.toInt()
            // type 1 uses the upgrade reward and its ad id
            if (type == 1) {
                rewardAmount = it.upgrade_award
                // A null upgrade_ad_id keeps whichever code id was already chosen, while the
                // amount still switches to upgrade_award.
                it.upgrade_ad_id?.let { uid ->
                    codeId = uid
                }
            }
            // Example: base_id 7 and source 1 with page 0 give "7,1"; with page 3 they give
            // "7,1,3".
            val extra = StringBuilder().append(it.base_id).append(",").append(source).apply {
                if (page != 0) {
                    append(",").append(page)
                }
            }.toString()
            LogUtil.log("loadCustomAd --> extra = ", extra, "zwt")
            rewardMediationSlot.setExtraObject("gromoreExtra", extra)
            // An amount of 0 leaves the slot's reward amount unset.
            if (rewardAmount != 0) {
                adSlotBuilder.setRewardAmount(rewardAmount)
            }
            adSlotBuilder.setMediationAdSlot(rewardMediationSlot.build())
        }
        val adSlot: AdSlot = adSlotBuilder.setCodeId(codeId).build()
        adListener = RewardVideoListener(this)
        loadListener = RewardLoadListener(this)
        this.activity = activity
        // Reset before the load, so an earlier ad's reward does not carry into this one.
        rewarded = false
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, loadListener)
    }

    fun reportReward(load: Boolean, rewardAmount: Int, extra: Bundle?) {
        // Does nothing once the owner is marked rewarded.
        if (!rewarded) {
            val text = StringBuilder()
            if (load) {
                // The listener passes load true from onRewardArrived, which gives the prefix
                // "1:imp,", and false from onAdClose, which gives "1:".
                text.append("1:imp,")
            } else {
                text.append("1:")
            }
            if (extra == null) {
                text.append("testInfo is null")
            } else {
                val errorCode = extra.getInt("reward_extra_key_error_code")
                val errorMsg = extra.getString("reward_extra_key_error_msg")
                val rewardName = extra.getString("reward_extra_key_reward_name")
                extra.getInt("reward_extra_key_reward_amount")
                extra.getFloat("reward_extra_key_reward_propose")
                // Builds four lines: the rewardAmount argument, then the reward name, error code
                // and error message read from extra.
                text.append(
                    String.format(
                        "奖励类型:%d\n奖励名称:%s\n错误类型:%d\n错误信息:%s",
                        rewardAmount,
                        rewardName,
                        errorCode,
                        errorMsg
                    )
                )
            }
            val message = text.toString()
            val viewModel = ViewModelHolder.viewModel
            // Sent from viewModelScope, so the log is reported asynchronously and is cancelled
            // along with the view model.
            viewModel.viewModelScope.launch {
                viewModel.reportLog(message)
            }
        }
    }
}
