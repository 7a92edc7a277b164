/*
 * Backs the account, task and cash-out screens with LiveData filled from backend calls. Collection
 * runs in viewModelScope on the main thread, because flowOn moves only the request to IO, so
 * setValue is allowed here. A failed call leaves each LiveData at its previous value.
 */
package com.kq.bjmfdj.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.my.ui.ResultCollector
import com.kq.bjmfdj.api.Api
import com.kq.bjmfdj.api.BaseResponse
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import repository.ResultCallback
import repository.StatusCallback

class GnThePostViewModel : ViewModel() {
    val userInfo = MutableLiveData<UserInfo?>()
    val money = MutableLiveData<UserMoney>()
    val bindResult = MutableLiveData<String>()
    val cashOutResult = MutableLiveData<CashOutResult?>()

    /**
     * Collects only to send the request; the reply is dropped.
     */
    suspend fun reportLog(msg: String) = Api.call<BaseResponse<Any>>("log", "msg" to msg).collect()

    /**
     * Task and sign-in replies go to ResultCollector with types 3 and 4, together with the
     * caller's callback.
     */
    fun getTask(task: Int, callback: StatusCallback) = viewModelScope.launch {
        Api.call<BaseResponse<GoldTask102Per>>("task/get", "task" to task)
            .collect(ResultCollector(3, callback, this@GnThePostViewModel))
    }

    fun signIn(withAd: Boolean, callback: ResultCallback) = viewModelScope.launch {
        Api.call<BaseResponse<GoldTask113Good>>("task/sign", "ad" to withAd)
            .collect(ResultCollector(4, callback, this@GnThePostViewModel))
    }

    fun loadMoney() = viewModelScope.launch {
        // A reply with null data also leaves money unchanged.
        Api.call<BaseResponse<UserMoney>>("money/info").collect { it.data?.let(money::setValue) }
    }

    /** type 1 binds Alipay, 2 WeChat; the answer is the bound account's kind. */
    fun bind(type: Int) = viewModelScope.launch {
        Api.call<BaseResponse<String>>("money/bind", "type" to type).collect { it.data?.let(bindResult::setValue) }
    }
}
