/*
 * Single-method callbacks for boolean results, usable as lambdas, and the two favorite kinds.
 */
package repository

fun interface ResultCallback {
    fun onResult(success: Boolean)
}

fun interface StatusCallback {
    fun onResult(success: Boolean)
}

enum class FavoriteTypeEnum { DJ, NOVEL }
