/*
 * Wraps a SharedPreferences file opened from the app context; both of and getInstance build a new
 * wrapper each time, but wrappers with the same name read and write the same file.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences
import com.kq.bjmfdj.App

class PreferenceStore private constructor(name: String) {
    /**
     * An empty name maps to the file "app".
     */
    val prefs: SharedPreferences = App.context.getSharedPreferences(name.ifEmpty { "app" }, Context.MODE_PRIVATE)

    /**
     * apply writes to disk in the background; the in-memory value changes at once.
     */
    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun remove(key: String) = prefs.edit().remove(key).apply()

    companion object {
        @JvmStatic
        fun of(name: String) = PreferenceStore(name)

        @JvmStatic
        fun getInstance(name: String) = of(name)
    }
}
