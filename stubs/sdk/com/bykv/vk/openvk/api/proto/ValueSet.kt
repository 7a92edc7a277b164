// Stand-in for the ad SDK's value set.
package com.bykv.vk.openvk.api.proto

interface ValueSet
