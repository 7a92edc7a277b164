/*
 * Starts the income and drama-watching task screens; startAverageTask adds the type extra that
 * TreasureTaskActivity reads to choose its title.
 */
package common

import android.content.Context
import android.content.Intent
import com.kq.bjmfdj.ui.income.InComeActivity
import com.kq.bjmfdj.ui.welfare.treasure.TreasureTaskActivity

object ActivityLauncher {
    fun startInCome(context: Context) = context.startActivity(Intent(context, InComeActivity::class.java))

    fun startAverageTask(context: Context) =
        context.startActivity(Intent(context, TreasureTaskActivity::class.java).putExtra("type", "average"))
}
