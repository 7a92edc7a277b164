/*
 * Any dialog this listener is attached to makes ActionDispatcher refresh the shared view model
 * when the dialog closes.
 */
package welfare

import android.content.DialogInterface
import viewmodel.ActionDispatcher
import viewmodel.ViewModelHolder

class FragmentDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) = ActionDispatcher.refresh(ViewModelHolder.viewModel)
}
