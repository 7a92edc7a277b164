/*
 * One screen serves two tasks: a "type" extra equal to "average", as
 * ActivityLauncher.startAverageTask sends, picks the drama-watching title; any other value or no
 * extra picks the treasure-box title.
 */
package com.kq.bjmfdj.ui.welfare.treasure

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class TreasureTaskActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = if (intent.getStringExtra("type") == "average") "看剧任务" else "开宝箱" })
    }
}
