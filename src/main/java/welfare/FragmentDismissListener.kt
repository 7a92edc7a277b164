package welfare

import android.content.DialogInterface
import viewmodel.ActionDispatcher
import viewmodel.ViewModelHolder

/** After the reward result dialog: reloads the gold tasks. */
class FragmentDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) = ActionDispatcher.refresh(ViewModelHolder.viewModel)
}
