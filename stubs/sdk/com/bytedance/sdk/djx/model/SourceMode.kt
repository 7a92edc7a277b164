// Stand-in for the content SDK's source modes.
package com.bytedance.sdk.djx.model

enum class SourceMode { MINI_STORY }
