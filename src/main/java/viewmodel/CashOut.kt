/*
 * Both classes are suspend functions over a CoroutineScope, so an instance carries its request
 * fields and the caller simply invokes it. Each sends one request through Api.call and stores the
 * data of every reply the flow emits in the shared cashOutResult.
 */
package viewmodel

import com.kq.bjmfdj.api.Api
import com.kq.bjmfdj.api.BaseResponse
import com.kq.bjmfdj.data.CashOutResult
import com.kq.bjmfdj.data.GnThePostViewModel
import helper.ResultCallback
import kotlinx.coroutines.CoroutineScope

/** Withdraws the amount [extractId] after a reward video; the answer goes to the cash-out result. */
class WithdrawRequestCoroutine(val vm: GnThePostViewModel, val extractId: Int, val type: String) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        Api.call<BaseResponse<CashOutResult>>("money/withdraw", "extract_id" to extractId, "type" to type)
            .collect { vm.cashOutResult.value = it.data }
}

/** Cashes out directly; the answer goes to the cash-out result and to [callback]. */
class CashOutCoroutine(val vm: GnThePostViewModel, val type: String, val callback: ResultCallback) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        Api.call<BaseResponse<CashOutResult>>("money/cashout", "type" to type).collect {
            vm.cashOutResult.value = it.data
            // Only reply code 1 counts as success. The result is stored first, so observers see it
            // even when the callback is told false.
            callback.onResult(it.code == 1)
        }
}
