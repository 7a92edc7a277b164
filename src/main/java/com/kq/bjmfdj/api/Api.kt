/*
 * Sends every backend call as a form POST and parses the JSON reply with Gson into the caller's
 * type. post blocks on the network, so it is reached through call, which runs it on the IO
 * dispatcher and turns any failure into an empty flow. The token that LoginActivity saves is
 * attached to every request.
 */
package com.kq.bjmfdj.api

import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import model.MMyShelf
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import prefs.PreferenceStore
import java.lang.reflect.Type

object Api {
    /** The backend's base URL: a setting, pointed at the stub server by tests. */
    @JvmField
    var baseUrl = "https://api.djdqmf.example/"
    val client = OkHttpClient()
    val gson = Gson()

    /** POSTs the params (and the saved token) to [path] and reads the JSON body as [type]. */
    fun <T> post(path: String, type: Type, params: Array<out Pair<String, Any?>>): T {
        val form = FormBody.Builder()
        // Null params are left out, and the rest are sent as toString(); for example, "ad" to true
        // becomes ad=true.
        for ((key, value) in params) if (value != null) form.add(key, value.toString())
        PreferenceStore.of("").prefs.getString("saveUserToken", null)?.let { form.add("token", it) }
        val request = Request.Builder().url(baseUrl + path).post(form.build()).build()
        // use closes the response even when parsing throws. A null body fails at !!.
        return client.newCall(request).execute().use { gson.fromJson(it.body!!.string(), type) }
    }

    /** The call as a flow on the IO dispatcher; a failed call ends it without a value. */
    inline fun <reified T> call(path: String, vararg params: Pair<String, Any?>): Flow<T> =
        flow<T> { emit(post(path, object : TypeToken<T>() {}.type, params)) }
            .flowOn(Dispatchers.IO)
            .catch { Log.w("Api", path, it) }
}

open class BaseResponse<T>(var code: Int? = null, var msg: String? = null, var data: T? = null)

class DJData : BaseResponse<DJData.Page>() {
    class Page(var list: List<MMyShelf>? = null)
}
