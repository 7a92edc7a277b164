// Stand-in for the content SDK's source modes (see core/business/view/rv/base/IMultiItemView.kt).
package com.bytedance.sdk.djx.model

enum class SourceMode { MINI_STORY }
