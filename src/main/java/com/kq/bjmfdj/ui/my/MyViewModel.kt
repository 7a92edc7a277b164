/*
 * Loads the current user and exposes its fields as LiveData for MyFragment, and starts logout.
 * loadUserInfo also writes the user into the shared ViewModelHolder view model, so screens reading
 * that model see the same user.
 */
package com.kq.bjmfdj.ui.my

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.my.ui.ResultCollector
import com.kq.bjmfdj.api.Api
import com.kq.bjmfdj.api.BaseResponse
import com.kq.bjmfdj.data.UserInfo
import kotlinx.coroutines.launch
import viewmodel.ViewModelHolder

class MyViewModel : ViewModel() {
    val phone = MutableLiveData<String>()
    val avatar = MutableLiveData<String?>()
    val desc = MutableLiveData<String?>()
    val loggedIn = MutableLiveData<Boolean>()
    val notice = MutableLiveData<String?>()
    val successEvent = MutableLiveData<Boolean>()

    /**
     * Each reply sets all five fields: null data means not logged in, so phone falls back to a
     * fixed label, loggedIn becomes false and the rest become null.
     */
    fun loadUserInfo() = viewModelScope.launch {
        Api.call<BaseResponse<UserInfo>>("user/info").collect {
            val user = it.data
            ViewModelHolder.viewModel.userInfo.value = user
            phone.value = user?.phone ?: "未登录"
            avatar.value = user?.avatar
            desc.value = user?.desc
            loggedIn.value = user != null
            notice.value = user?.notice
        }
    }

    fun logout(activity: FragmentActivity?) = viewModelScope.launch {
        // The outcome is handled by ResultCollector with type 0, this view model and the activity,
        // which may be null.
        Api.call<BaseResponse<Any>>("user/logout").collect(ResultCollector(0, this@MyViewModel, activity))
    }
}
