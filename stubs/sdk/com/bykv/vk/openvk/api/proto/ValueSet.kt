// Stand-in for the ad SDK's value set (see com/bytedance/sdk/openadsdk/TTAdSdk.kt).
package com.bykv.vk.openvk.api.proto

interface ValueSet
