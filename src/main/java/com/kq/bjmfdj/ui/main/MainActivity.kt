/*
 * The main screen. A tab bar swaps WelfareFragment or MyFragment into the container, and each
 * create starts a background update check.
 */
package com.kq.bjmfdj.ui.main

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.hf.djdqmf.R
import com.kq.bjmfdj.ui.my.MyFragment
import com.kq.bjmfdj.ui.welfare.WelfareFragment
import update.UpdateChecker

class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.tabWelfare).setOnClickListener { show(WelfareFragment()) }
        findViewById<View>(R.id.tabMy).setOnClickListener { show(MyFragment()) }
        // Each tab tap builds a new fragment. The first one is added only on a fresh start, so a
        // restored fragment is not replaced.
        if (savedInstanceState == null) show(MyFragment())
        UpdateChecker(this).check(false)
    }

    private fun show(fragment: Fragment) = supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()

    /**
     * Edit mode hides the tab bar, and leaving edit mode shows it again.
     */
    fun changeMode(edit: Boolean) {
        findViewById<View>(R.id.tabBar).visibility = if (edit) View.GONE else View.VISIBLE
    }
}
