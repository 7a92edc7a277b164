/*
 * Shows a single text view as the whole lucky-task screen, with no layout file.
 */
package com.kq.bjmfdj.ui.welfare.luck

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class LuckyTaskActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "幸运任务" })
    }
}
