// Stand-in for the drama/novel content SDK, which no registry serves: its feed's item views, the
// holder they bind and a plain adapter that plays a feed through them.
package com.bytedance.sdk.djx.core.business.view.rv.base

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.djx.model.SourceMode
import helpers.Extensions

abstract class IMultiItemView {
    abstract fun getItemViewLayoutId(): Any

    abstract fun isForViewType(item: Any?, position: Int): Boolean

    abstract fun bindViewHolder(holder: BaseViewHolder?, item: Any?, position: Int)
}

class BaseViewHolder(val itemView: View) {
    private val views = SparseArray<View>()

    fun <T : View> getView(id: Int): T? {
        @Suppress("UNCHECKED_CAST")
        return (views[id] ?: itemView.findViewById<View>(id)?.also { views.put(id, it) }) as T?
    }

    fun setText(id: Int, text: CharSequence?) = apply { getView<TextView>(id)?.text = text }

    fun setVisible(id: Int, visible: Boolean) = apply { getView<View>(id)?.visibility = if (visible) View.VISIBLE else View.GONE }

    fun setImageUrl(id: Int, url: String?, width: Int, height: Int, placeholder: Int, position: Int, mode: SourceMode) = apply {
        val image = getView<ImageView>(id) ?: return@apply
        image.setImageResource(placeholder)
        if (!url.isNullOrEmpty()) Extensions.loadImage(image, url)
    }
}

class MultiItemAdapter(private val items: List<Any?>, private val itemViews: List<IMultiItemView>) : BaseAdapter() {
    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getViewTypeCount() = itemViews.size

    override fun getItemViewType(position: Int) = itemViews.indexOfFirst { it.isForViewType(items[position], position) }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val itemView = itemViews[getItemViewType(position)]
        val view = convertView ?: LayoutInflater.from(parent.context).inflate(itemView.getItemViewLayoutId() as Int, parent, false)
        val holder = view.tag as? BaseViewHolder ?: BaseViewHolder(view).also { view.tag = it }
        itemView.bindViewHolder(holder, items[position], position)
        return view
    }
}
