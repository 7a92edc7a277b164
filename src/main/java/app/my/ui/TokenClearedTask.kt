/*
 * Runs as a suspend block after the token is cleared. It sets the shared userInfo LiveData to
 * null, so observers see no signed-in user, then finishes the given activity if there is one.
 */
package app.my.ui

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import viewmodel.ViewModelHolder

/** After logout: forgets the signed-in user and closes the screen that logged out. */
class TokenClearedTask(val activity: FragmentActivity?, val continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ViewModelHolder.viewModel.userInfo.value = null
        activity?.finish()
    }
}
