/*
 * Carries one step of a reward check as a ConfirmListener, and which constructor built it sets its
 * type. A type-1 task receives whether the ad granted a reward. On true it calls
 * ActionDispatcher.requestReward, passing a new type-0 task that carries the same data. The type-0
 * task then receives a RewardResult and, on success, pays the reward through the RewardCallback.
 * Type 2, built by the no-argument constructor or empty(), ignores every result.
 */
package rewardad

import com.bykv.vk.openvk.api.proto.ValueSet
import com.kq.bjmfdj.data.GoldBaseData

import g2.a_2
import g2.e

import reward.RewardCallback

import viewmodel.ActionDispatcher
import viewmodel.RewardResult
import viewmodel.ViewModelHolder

import common.ConfirmListener

class RewardCheckTask : ConfirmListener {
    var goldData : Any? = null
    var callback : Any? = null
    var useBase : Boolean = false
    var code = 0
    /**
     * 0 --> check result;  1 --> check request;  2 --> empty
     */
    val type: Int
    constructor() {
        type = 2
    }

    constructor(goldData: GoldBaseData, useBase: Boolean, callback: RewardCallback, source: Int) {
        type = 1
        this.goldData = goldData
        this.useBase = useBase
        this.callback = callback
        this.code = source
    }

    /**
     * Takes the same parameter types as the type-1 constructor in a different order, and that
     * order alone selects type 0.
     */
    constructor(useBase: Boolean, callback: RewardCallback, goldData: GoldBaseData, source: Int) {
        this.type = 0
        this.useBase = useBase
        this.callback = callback
        this.goldData = goldData
        this.code = source
    }

    companion object {
        fun empty() = RewardCheckTask().apply {
            code = -1
        }
    }

    /**
     * Casts callback to String? and goldData to ValueSet?; when goldData is null, e.b().a()
     * supplies the last argument instead.
     */
    fun toRequest() = a_2(useBase, code, callback as String?, goldData as ValueSet? ?: e.b().a())

    override fun onResult(data: Any?) {
        when (type) {
            0 -> {
                val result = data as RewardResult
                if (result.success) {
                    // With useBase the payout is the goldData from the server result; otherwise it
                    // is the goldData this task was built with.
                    if (useBase)  (callback as RewardCallback).onReward(result.goldData)
                    else  (callback as RewardCallback).onReward(goldData as GoldBaseData)
                    // Source 104 also dispatches action 111, and only after a successful payout.
                    if (code == 104) ActionDispatcher.dispatch(ViewModelHolder.viewModel, 111)
                }
            }
            1 -> {
                if (data as Boolean) {
                    val gold = goldData as GoldBaseData
                    // Forwards useBase, callback, goldData and code unchanged, so the type-0 task
                    // pays the same way this request was set up.
                    ActionDispatcher.requestReward(gold.base_id, ViewModelHolder.viewModel, RewardCheckTask(useBase, callback as RewardCallback, gold, code))
                }
            }
        }
    }
}
