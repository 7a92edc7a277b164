// Stand-in for the content SDK's cover view: a plain image view.
package com.bytedance.sdk.djx.core.business.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

class DJXRoundImageView(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
