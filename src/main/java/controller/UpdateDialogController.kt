/*
 * invoke ignores the shelf list it receives and instead removes target's items from the adapter's
 * own list; it needs fragment to be set, or the !! throws. notifyResult needs target to be a View.
 */
package controller

import android.view.View
import com.kq.bjmfdj.ui.my.MyFragment
import model.MMyShelf

/**
 * Type 3: the callback after deleting [target] (the selection) from the shelf. Any other type:
 * the update check's controller, [target] being the check button.
 */
class UpdateDialogController(
    val type: Int,
    val target: Any?,
    val fragment: MyFragment? = null,
    val page: Any? = null,
) : (List<MMyShelf>) -> Unit {
    override fun invoke(shelf: List<MMyShelf>) {
        val adapter = fragment!!.editListAdapter
        // Matches by equality with target's elements; MMyShelf does not override equals, so only
        // the same instances are removed.
        adapter?.dataList?.removeAll { it in target as List<*> }
        adapter?.notifyDataSetChanged()
        fragment.deleteDialog?.dismiss()
        // Leaves edit mode in both MainActivity and the fragment.
        fragment.onCancelClick()
    }

    fun notifyResult() {
        val button = target as View
        // post queues the change on the UI thread, so this works when called off the main thread.
        button.post { button.isEnabled = true }
    }
}
