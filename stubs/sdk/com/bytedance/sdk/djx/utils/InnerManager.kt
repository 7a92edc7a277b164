// Stand-in for the content SDK's context holder and screen helpers.
package com.bytedance.sdk.djx.utils

import android.content.Context

object InnerManager {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getContext() = context
}

object UIUtil {
    @JvmStatic
    fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun dp2px(dp: Float) = (dp * InnerManager.getContext().resources.displayMetrics.density + 0.5f).toInt()
}
