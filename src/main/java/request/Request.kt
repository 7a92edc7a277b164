/*
 * An interface for anything that can be cleared.
 */
package request

interface Request {
    fun clear()
}
