/*
 * Runs the gold-task network calls in the given view model's scope, so they stop when that view
 * model is cleared. refresh stores the task reply in goldTask, which ActionClickListener reads;
 * requestReward turns a reply into a RewardResult for a ConfirmListener; cancelCashOut reports
 * success to an ActionCallback; dispatch and finishCashOut send a request and drop the reply.
 */
package viewmodel

import action.ActionCallback
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.kq.bjmfdj.api.Api
import com.kq.bjmfdj.api.BaseResponse
import com.kq.bjmfdj.data.GnThePostViewModel
import com.kq.bjmfdj.data.GoldBaseData
import com.kq.bjmfdj.data.GoldTask113Good
import common.ConfirmListener
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

object ActionDispatcher {
    val taskData = MutableLiveData<Any?>()
    val goodData = MutableLiveData<GoldTask113Good>()
    val goldTask = MutableLiveData<GoldTask113Good?>()

    /** Reloads the gold tasks. */
    fun refresh(vm: GnThePostViewModel?) {
        // A null view model skips the reload; a reply without data sets goldTask to null.
        vm?.viewModelScope?.launch { Api.call<BaseResponse<GoldTask113Good>>("task/gold").collect { goldTask.value = it.data } }
    }

    /** Reports an action code. */
    fun dispatch(vm: GnThePostViewModel, code: Int) {
        // collect with no action just drives the call to completion.
        vm.viewModelScope.launch { Api.call<BaseResponse<Any>>("task/action", "code" to code).collect() }
    }

    fun requestReward(baseId: Int, vm: GnThePostViewModel, listener: ConfirmListener) {
        vm.viewModelScope.launch {
            Api.call<BaseResponse<GoldBaseData>>("task/reward", "base_id" to baseId).collect {
                // Success needs code 1 and non-null data; on failure the listener gets a new
                // GoldBaseData(), never null.
                listener.onResult(RewardResult(it.code == 1 && it.data != null, it.data ?: GoldBaseData()))
            }
        }
    }

    fun cancelCashOut(vm: GnThePostViewModel, callback: ActionCallback) {
        // Only code 1 counts as success.
        vm.viewModelScope.launch { Api.call<BaseResponse<Any>>("money/cancel").collect { callback.onResult(it.code == 1) } }
    }

    fun finishCashOut(vm: GnThePostViewModel) {
        vm.viewModelScope.launch { Api.call<BaseResponse<Any>>("money/finish").collect() }
    }
}
