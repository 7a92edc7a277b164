// Stand-in for the ad SDK's mediation slot.
package com.bytedance.sdk.openadsdk.mediation.ad

class MediationAdSlot(val extras: Map<String, Any?>) {
    class Builder {
        private val extras = HashMap<String, Any?>()

        fun setExtraObject(key: String, value: Any?) = apply { extras[key] = value }
        fun build() = MediationAdSlot(extras)
    }
}
