/*
 * Loads shelf and drama-list data on viewModelScope, so the calls end when the ViewModel is
 * cleared. Each reply goes to a ResultCollector: type 1 for the shelf, and type 2 for the list
 * together with the text. A failed call reaches no collector.
 */
package com.kq.bjmfdj.data

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.my.ui.ResultCollector
import com.kq.bjmfdj.api.Api
import com.kq.bjmfdj.api.DJData
import kotlinx.coroutines.launch
import model.MMyShelf

class GnTheGetViewModel : ViewModel() {
    /** The shelf after a sync, or the drama list. */
    val dramaList = MutableLiveData<List<MMyShelf>>()

    fun loadShelf() = viewModelScope.launch {
        Api.call<DJData>("drama/shelf").collect(ResultCollector(1, this@GnTheGetViewModel, null))
    }

    fun loadList(text: String?) = viewModelScope.launch {
        Api.call<DJData>("drama/list").collect(ResultCollector(2, this@GnTheGetViewModel, text))
    }
}
