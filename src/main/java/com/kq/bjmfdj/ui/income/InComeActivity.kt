/*
 * Hosts InComeFragment as the whole content. It is added only on a fresh start, because after
 * recreation the fragment manager restores it.
 */
package com.kq.bjmfdj.ui.income

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

class InComeActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(android.R.id.content, InComeFragment()).commit()
    }
}
