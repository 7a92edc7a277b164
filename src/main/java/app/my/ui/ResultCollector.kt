/*
 * Collects network or data flow results and routes each one by a type code. Types 0 and 2 launch
 * follow-up work in a view model's scope. Type 1 saves a drama list to the local database. Types 3
 * and 4+ publish task or goods data through ActionDispatcher, report success to a callback and
 * trigger a refresh. The meaning of model and extra depends on the type, and each branch casts
 * them to what it expects.
 */
package app.my.ui

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.kq.bjmfdj.api.BaseResponse
import com.kq.bjmfdj.api.DJData
import com.kq.bjmfdj.data.GnTheGetViewModel
import com.kq.bjmfdj.data.GnThePostViewModel
import com.kq.bjmfdj.data.GoldTask113Good
import com.kq.bjmfdj.ui.my.MyViewModel
import handler.IndexedHandler
import helpers.Extensions
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import viewmodel.ActionDispatcher
import model.DramaDataTask
import repository.DramaDbManager
import repository.ResultCallback
import repository.StatusCallback
import prefs.PreferenceStore

/**
 * Any other pairing of type with model and extra throws a ClassCastException in emit.
 */
class ResultCollector(
    @JvmField val type: Int,
    @JvmField val model: Any?,
    @JvmField val extra: Any?
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (type) {
            0 -> {
                (value as BaseResponse<*>)
                val viewModel: MyViewModel = model as MyViewModel
                // Success is posted first. Then the saveUserToken entry is removed, and
                // TokenClearedTask runs in viewModelScope, so it is cancelled along with the view
                // model.
                viewModel.successEvent.postValue(true)
                PreferenceStore.getInstance("").remove("saveUserToken")

                val activity = extra as FragmentActivity?
                viewModel.viewModelScope.launch(
                    block = TokenClearedTask(activity, null)
                )
            }

            1 -> {
                value as DJData
                // Saves only when both data and its list are present. IndexedHandler with code 11
                // receives the view model and the Ref holder.
                if (value.data != null) {
                    if (value.data!!.list != null) {
                        val manager: DramaDbManager = Extensions.dramaDbManager()
                        val callback = IndexedHandler(
                            11,
                            model as GnTheGetViewModel,
                            extra as Ref.ObjectRef<*>?
                        )
                        manager.saveAll(value.data!!.list as List<*>, callback)
                    }
                }
            }

            2 -> {
                value as DJData
                // DramaDataTask gets the response, the view model and the optional text, and it
                // runs in the view model's scope.
                val viewModel: GnTheGetViewModel = model as GnTheGetViewModel
                val text: String? = extra as String?
                viewModel.viewModelScope.launch(
                    block = DramaDataTask(value, viewModel, text, null)
                )
            }

            3 -> {
                value as BaseResponse<*>
                // Only code 1 counts as success. A missing or different code leaves taskData, the
                // callback and the refresh untouched.
                if (value.code != null) {
                    if (value.code == 1) {
                        ActionDispatcher.taskData.postValue(value.data)
                        (model as StatusCallback?)!!.onResult(true)
                        ActionDispatcher.refresh(extra as GnThePostViewModel?)
                    }
                }
            }

            else -> {
                value as BaseResponse<*>
                if (value.data != null) {
                    // This branch judges success by non-null data rather than by code. Data that
                    // is not a GoldTask113Good throws on the cast.
                    ActionDispatcher.goodData.postValue(value.data as GoldTask113Good)
                    (model as ResultCallback?)!!.onResult(true)
                    ActionDispatcher.refresh(extra as GnThePostViewModel?)
                }
            }
        }
    }

}
