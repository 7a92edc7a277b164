/*
 * Routes a click on the welfare screen to an action picked by the index given at construction, so
 * one class serves many views. Indexes 0 and 7 first send the user to login unless
 * fragment.forwardOrLogin is true. Indexes 1 and 2, and any index outside 0 to 14, call
 * onTaskGetClick with a task number, a label and a view from the fragment's binding. The remaining
 * indexes open activities or call onMoreClick.
 */
package welfare

import android.content.Context
import android.content.Intent
import android.view.View

import util.ClickGuard
import com.hf.djdqmf.R
import com.kq.bjmfdj.ui.login.LoginActivity
import com.kq.bjmfdj.ui.welfare.WelfareFragment
import com.kq.bjmfdj.ui.welfare.luck.LuckyTaskActivity
import com.kq.bjmfdj.ui.welfare.treasure.TreasureTaskActivity

import common.ActivityLauncher

class WelfareClickListener(val fragment: WelfareFragment, val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                // Login opens when forwardOrLogin is false; otherwise signIn(false) runs.
                if (!fragment.forwardOrLogin) {
                    LoginActivity.start(fragment.requireActivity())
                } else {
                    fragment.signIn(false)
                }
            }

            // binding!! throws if a click arrives while the fragment's binding is null.
            1 -> fragment.onTaskGetClick(
                1,
                fragment.getString(R.string.welfare_new_bnt),
                fragment.binding!!.view3.tvXjGet
            )
            2 -> fragment.onTaskGetClick(
                2,
                fragment.getString(R.string.welfare_daily_bnt_next),
                fragment.binding!!.view3.tvXspGet
            )
            // Indexes 3 to 6, 12 and 13 all call startInCome, with no login check.
            3 -> ActivityLauncher.startInCome(fragment.requireActivity())
            4 -> ActivityLauncher.startInCome(fragment.requireActivity())
            5 -> ActivityLauncher.startInCome(fragment.requireActivity())
            6 -> ActivityLauncher.startInCome(fragment.requireActivity())
            7 -> if (!fragment.forwardOrLogin) {
                LoginActivity.start(fragment.requireActivity())
            } else {
                val context: Context = fragment.requireActivity()
                val intent = Intent(context, TreasureTaskActivity::class.java)
                // The "type" extra is put with a null value.
                intent.putExtra("type", null as String?)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }

            // Indexes 8 to 10 act only when the click is not a fast repeat. Otherwise the click
            // does nothing.
            8 -> if (!ClickGuard.getInstance().isFastClick()) {
                val context: Context = fragment.requireActivity()
                val intent = Intent(context, LuckyTaskActivity::class.java)
                intent.putExtra("type", null as String?)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }

            9 -> if (!ClickGuard.getInstance().isFastClick()) {
                ActivityLauncher.startAverageTask(fragment.requireActivity())
            }

            10 -> if (!ClickGuard.getInstance().isFastClick()) {
                ActivityLauncher.startAverageTask(fragment.requireActivity())
            }

            // Index 11 opens login without checking forwardOrLogin.
            11 -> LoginActivity.start(fragment.requireActivity())
            12 -> ActivityLauncher.startInCome(fragment.requireActivity())
            13 -> ActivityLauncher.startInCome(fragment.requireActivity())
            // Any index not matched above, negatives included, falls through to task 3 with
            // view4's button.
            14 -> fragment.onMoreClick()
            else -> fragment.onTaskGetClick(
                3,
                fragment.getString(R.string.welfare_new_kj),
                fragment.binding!!.view4.tvXjGet
            )
        }
    }
}
