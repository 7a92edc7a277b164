// Stand-in for the ad SDK's request and its default value set.
package g2

import com.bykv.vk.openvk.api.proto.ValueSet

class a_2(val useBase: Boolean, val code: Int, val callback: String?, val values: ValueSet)

class e private constructor() {
    private val empty = object : ValueSet {}

    /** The default value set. */
    fun a(): ValueSet = empty

    companion object {
        private val instance = e()

        @JvmStatic
        fun b() = instance
    }
}
