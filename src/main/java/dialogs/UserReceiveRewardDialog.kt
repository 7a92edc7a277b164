/*
 * A dialog built in code. Callers set the reward text, the id and the ad-button listener, then
 * call initView, which builds the content from those values. Setters called after initView change
 * nothing on screen, because the views read the values only once.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

/** Offers a gold task's award for watching a reward video; id 2 doubles an award already had. */
class UserReceiveRewardDialog(context: Context) : Dialog(context) {
    private var onAdClick: View.OnClickListener? = null
    private var reward = ""
    private var rewardId = 0

    /**
     * Returns the dialog, so calls can be chained.
     */
    fun setOnAdClick(listener: View.OnClickListener) = apply { onAdClick = listener }

    fun setReward(reward: String) {
        this.reward = reward
    }

    fun setId(id: Int) {
        rewardId = id
    }

    fun initView() {
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(context).apply { text = "$reward 金币" })
        layout.addView(Button(context).apply {
            // Only id 2 gets the doubling label; every other id gets the claim label.
            text = if (rewardId == 2) "看视频翻倍" else "看视频领取"
            // If initView runs before setOnAdClick, the listener is null and the button does
            // nothing.
            setOnClickListener(onAdClick)
        })
        setContentView(layout)
    }
}
