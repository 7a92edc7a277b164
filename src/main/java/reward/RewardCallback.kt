/*
 * Receives a granted gold reward; WelfareFragment shows the award in a dialog.
 */
package reward

import com.kq.bjmfdj.data.GoldBaseData

interface RewardCallback {
    fun onReward(goldData: GoldBaseData)
}
