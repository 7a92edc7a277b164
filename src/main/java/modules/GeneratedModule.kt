/*
 * Lets each generated module add its components to the registry list that RegistryFactory builds.
 */
package modules

import com.bumptech.glide.Glide

interface GeneratedModule {
    fun registerComponents(glide: Glide, registry: MutableList<Any>)
}
