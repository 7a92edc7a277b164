/*
 * Runs a follow-up step when a dialog closes, picked by index. Index 0 builds the fragment's
 * UserReceiveRewardDialog if it is missing, fills it from the current gold task's detail and shows
 * it. Index 1 calls interactionSignOut(false) on the fragment, and any other index finishes the
 * WXEntryActivity.
 */
package welfare

import android.content.DialogInterface

import com.kq.bjmfdj.data.GoldTask102Per
import com.kq.bjmfdj.ui.welfare.WelfareFragment
import com.sh.hydj.wxapi.WXEntryActivity

import viewmodel.ActionDispatcher

import dialogs.UserReceiveRewardDialog

import common.ActionClickListener

/**
 * The type of owner depends on index. 0 and 1 expect a WelfareFragment, and any other index
 * expects a WXEntryActivity. A wrong pairing throws ClassCastException.
 */
class WelfareDismissListener(val index: Int, val owner: Any) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (index) {
            0 -> {
                val welfareFragment = owner as WelfareFragment
                // Built once and kept on the fragment; later dismissals reuse it and set fresh
                // values.
                if (welfareFragment.userReceiveRewardDialog == null) {
                    welfareFragment.userReceiveRewardDialog =
                        UserReceiveRewardDialog(welfareFragment.requireContext()).setOnAdClick(
                            ActionClickListener(
                                5,
                                welfareFragment
                            )
                        )
                }
                // Nothing is shown when the gold task value or its detail is null.
                ActionDispatcher.goldTask.value?.let {
                    it.detail?.let {
                        // A detail of any other type throws ClassCastException.
                        it as GoldTask102Per
                        welfareFragment.userReceiveRewardDialog?.setReward(it.award.toString())
                        // Status 3 maps to id 2; any other status maps to 3.
                        welfareFragment.userReceiveRewardDialog?.setId(if (it.status == 3) 2 else 3)
                        welfareFragment.userReceiveRewardDialog?.initView()
                        welfareFragment.userReceiveRewardDialog?.show()
                        // Sets the listener on lowLevelActivityResultRewardDialog, not on the
                        // dialog just shown, and only when that dialog exists.
                        welfareFragment.lowLevelActivityResultRewardDialog?.setOnDismissListener(FragmentDismissListener())
                    }
                }
            }

            1 -> {
                val welfareFragment = owner as WelfareFragment
                welfareFragment.interactionSignOut(false)
            }

            else -> {
                // This cast smart-casts owner, so the next line calls finish() on it as a
                // WXEntryActivity.
                owner as WXEntryActivity
                owner.finish()
            }
        }
    }
}
