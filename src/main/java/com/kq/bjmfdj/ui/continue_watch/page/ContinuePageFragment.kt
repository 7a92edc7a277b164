/*
 * Shows drama titles from DramaDbManager in a plain list. The adapter exists only after
 * onCreateView, so refresh does nothing before then.
 */
package com.kq.bjmfdj.ui.continue_watch.page

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import repository.DramaDbManager
import types.SubtitleType

class ContinuePageFragment : Fragment() {
    var pageType = SubtitleType.History
    private var adapter: ArrayAdapter<String?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1)
        // Fills the adapter before the ListView exists, so the list shows the titles as soon as it
        // is attached.
        refresh(true)
        return ListView(requireContext()).apply { adapter = this@ContinuePageFragment.adapter }
    }

    /** Reloads the list; without [force] only when it is empty. */
    fun refresh(force: Boolean) {
        val list = adapter ?: return
        // Example: refresh(false) on a list that already has titles returns at once, while
        // refresh(true) clears it and queries again.
        if (!force && !list.isEmpty) return
        list.clear()
        list.addAll(DramaDbManager.query().map { it.title })
    }
}
