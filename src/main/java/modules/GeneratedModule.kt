package modules

import com.bumptech.glide.b

interface GeneratedModule {
    fun registerComponents(glide: b, registry: MutableList<Any>)
}
