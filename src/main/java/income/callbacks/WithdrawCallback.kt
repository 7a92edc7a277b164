/*
 * Handles the withdrawal confirmation for InComeFragment. onResult starts a withdraw request for
 * the selected tier, and onNegative starts a cash-out, both on the shared ViewModelHolder view
 * model's scope. Both map payType 1 to type "1" and every other payType, including WeChat's 0, to
 * "2".
 */
package income.callbacks

import androidx.lifecycle.viewModelScope
import com.kq.bjmfdj.ui.income.InComeFragment
import dialog.DialogListener
import common.ConfirmListener
import helper.ResultCallback
import kotlinx.coroutines.launch
import util.ToastUtil
import viewmodel.CashOutCoroutine
import viewmodel.ViewModelHolder
import viewmodel.WithdrawRequestCoroutine

class WithdrawCallback(
    val fragment: InComeFragment,
) : ConfirmListener, DialogListener {

    /**
     * data must be a Boolean. On true, selectedMoneyPer must already be set, or the !! throws.
     */
    override fun onResult(data: Any?){
        // A false result sends no request and only shows a toast asking the user to finish the
        // short video first.
        if (data as Boolean) {
            val type = if (fragment.payType == 1) "1" else "2"
            with(fragment){
                val viewModel = ViewModelHolder.viewModel
                val extractId = selectedMoneyPer!!.extract_id
                viewModel.viewModelScope.launch(block = WithdrawRequestCoroutine(viewModel, extractId, type))
            }
            // The cash-out dialog appears only for payType 1; other types launch the request with
            // no dialog here.
            if (fragment.payType == 1) {
                with(fragment){
                    cashOutDialog.show(requireActivity())
                }
            }
        } else {
            ToastUtil.instance.show("请先完成本次小视频观看后，提现金额即可打款给您")
        }
    }

    override fun onNegative(negative: String) {
        with(fragment){
            val type = if (payType == 1) "1" else "2"
            val viewModel = ViewModelHolder.viewModel
            val callback = ResultCallback(28)
            // Unlike onResult, this path needs no selected tier, and it hands ResultCallback(28)
            // to the coroutine.
            viewModel.viewModelScope.launch(block = CashOutCoroutine(viewModel, type, callback))
        }
    }

    override fun onPositive(positive: String) {

    }
}
