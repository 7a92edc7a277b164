/*
 * Joins any values with no separator; a null part appears as "null".
 */
package text

object TextConcat {
    fun concat(vararg parts: Any?) = parts.joinToString("")
}
