/*
 * Callback for a two-button dialog, with one method per button, each receiving a string.
 */
package dialog

interface DialogListener {
    fun onPositive(positive: String)

    fun onNegative(negative: String)
}
