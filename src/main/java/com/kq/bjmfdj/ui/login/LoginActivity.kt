/*
 * Signs in with a phone number. The trimmed number is posted to user/login, and the returned token
 * is saved as saveUserToken before the screen closes; Api.post sends it with every later request.
 * The request runs in the shared ViewModel's scope rather than this activity's, so leaving the
 * screen does not cancel it.
 */
package com.kq.bjmfdj.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.lifecycle.viewModelScope
import com.hf.djdqmf.R
import com.kq.bjmfdj.api.Api
import com.kq.bjmfdj.api.BaseResponse
import kotlinx.coroutines.launch
import prefs.PreferenceStore
import util.ToastUtil
import viewmodel.ViewModelHolder

class LoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<android.view.View>(R.id.loginSubmit).setOnClickListener {
            val phone = findViewById<EditText>(R.id.phoneEdit).text.toString().trim()
            if (phone.isEmpty()) return@setOnClickListener ToastUtil.instance.show("请输入手机号")
            ViewModelHolder.viewModel.viewModelScope.launch {
                Api.call<BaseResponse<String>>("user/login", "phone" to phone).collect {
                    // If data has no token, the server message or a fallback is shown and the
                    // screen stays open. A failed call emits nothing, so no toast appears in that
                    // case.
                    val token = it.data ?: return@collect ToastUtil.instance.show(it.msg ?: "登录失败")
                    PreferenceStore.of("").putString("saveUserToken", token)
                    finish()
                }
            }
        }
    }

    companion object {
        fun start(context: Context) = context.startActivity(Intent(context, LoginActivity::class.java))
    }
}
