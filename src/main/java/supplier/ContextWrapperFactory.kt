/*
 * get ignores type and always returns the system connectivity service.
 */
package supplier

import android.content.Context

/** Type 1 supplies the connectivity manager. */
class ContextWrapperFactory(val context: Context, val type: Int) {
    fun get(): Any = context.getSystemService(Context.CONNECTIVITY_SERVICE)
}
