/*
 * Shows the drama shelf in MyFragment's shared EditListAdapter. Local DramaDbManager rows appear
 * first and are replaced by the server shelf when loadShelf's result reaches dramaList. This
 * fragment must be a child of MyFragment with editListAdapter set, or onCreateView throws.
 */
package com.kq.bjmfdj.ui.my

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.kq.bjmfdj.data.GnTheGetViewModel
import repository.DramaDbManager
import repository.FavoriteTypeEnum

class GnDramaListPageFragment : Fragment() {
    var favoriteType: FavoriteTypeEnum? = FavoriteTypeEnum.DJ
    val viewModel by lazy { ViewModelProvider(this)[GnTheGetViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val adapter = (parentFragment as MyFragment).editListAdapter!!
        adapter.dataList = ArrayList(DramaDbManager.query())
        viewModel.dramaList.observe(this) {
            adapter.dataList = ArrayList(it)
            adapter.notifyDataSetChanged()
        }
        viewModel.loadShelf()
        return ListView(requireContext()).apply {
            this.adapter = adapter
            // The adapter is also the click listener, so taps toggle selection in edit mode.
            onItemClickListener = adapter
        }
    }
}
