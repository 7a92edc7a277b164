/*
 * Lists shelf items as check rows and also serves as the list's click listener, toggling an item's
 * isSelected flag only in edit mode.
 */
package com.kq.bjmfdj.ui.my

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import model.MMyShelf

class EditListAdapter : BaseAdapter(), AdapterView.OnItemClickListener {
    var dataList: ArrayList<MMyShelf>? = null
    var editMode = false

    /**
     * A null dataList counts as empty. getItem needs dataList set whenever the count is above
     * zero.
     */
    override fun getCount() = dataList?.size ?: 0

    override fun getItem(position: Int) = dataList!![position]

    override fun getItemId(position: Int) = getItem(position).id.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = (convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)) as CheckedTextView
        view.text = getItem(position).title
        // Outside edit mode no row is checked, although each item keeps its isSelected value.
        view.isChecked = editMode && getItem(position).isSelected
        return view
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (!editMode) return
        // Example: in edit mode, tapping a selected item clears isSelected and redraws the list.
        getItem(position).isSelected = !getItem(position).isSelected
        notifyDataSetChanged()
    }
}
