// Stand-in for the content SDK's text helper.
package com.bytedance.sdk.djx.proguard2.s

import android.widget.TextView

object a_2 {
    /** How many whole lines fit in the view's height; at least one. */
    @JvmStatic
    fun a(view: TextView) = maxOf(1, (view.height - view.paddingTop - view.paddingBottom) / maxOf(1, view.lineHeight))
}
