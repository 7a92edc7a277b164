/*
 * Renders a NovStory with no cover image as a text-only card, the exact inverse of a_2's
 * isForViewType. It sets the title and category, uses content for the body text, and falls back to
 * desc. After the bind it posts a max-lines adjustment for the body. Its box view is sized with
 * a_2.a(), so cards with and without images take the same width and height.
 */
package com.bytedance.sdk.djx.proguard2.f

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.sdk.djx.core.business.view.rv.base.BaseViewHolder
import com.bytedance.sdk.djx.core.business.view.rv.base.IMultiItemView
import com.bytedance.sdk.nov.api.model.NovStory
import com.hf.djdqmf.R

class b : IMultiItemView() {
    override fun getItemViewLayoutId(): Any {
        return R.layout.nov_home_item_feed_noimg
    }

    override fun isForViewType(item: Any?, position: Int): Boolean {
        if (item !is NovStory) {
            return false
        }
        return !item.hasCoverImage()
    }

    override fun bindViewHolder(holder: BaseViewHolder?, item: Any?, position: Int) {
        val story: NovStory = item as? NovStory ?: return

        holder?.setText(R.id.nov_item_home_feed_noimg_title, story.title)
        holder?.setText(R.id.nov_item_home_feed_noimg_category, story.categoryName)

        // If content is null or empty, desc is shown instead, and desc may itself be empty.
        var content: String? = story.content
        if (content.isNullOrEmpty()) {
            content = story.desc
        }
        holder?.setText(R.id.nov_item_home_feed_noimg_content, content)

        // post queues the max-lines change to run later on the view's UI thread, after this bind
        // returns, so it works on the text set just above.
        holder?.getView<TextView>(R.id.nov_item_home_feed_noimg_content)?.let { tv: TextView -> tv.post { b(tv) } }

        if (TextUtils.isEmpty(story.categoryName)) {
            holder?.setVisible(R.id.nov_item_home_feed_noimg_category, false)
        } else {
            holder?.setVisible(R.id.nov_item_home_feed_noimg_category, true)
        }

        // 封面尺寸
        val coverSize: Array<Int> = a_2.a()

        // If the box view or its layout params are missing, the bind ends quietly here, after all
        // text and visibility have already been set.
        val coverIv: View = holder?.getView(R.id.nov_item_home_feed_noimg_box) ?: return
        val layoutParams: ViewGroup.LayoutParams = coverIv.layoutParams ?: return
        layoutParams.width = coverSize[0]
        layoutParams.height = coverSize[1]
        coverIv.layoutParams = layoutParams
    }

    companion object {
        private fun a(view: TextView) {
            // The line count comes entirely from the helper in package s; this method only applies
            // it.
            val maxLines: Int = com.bytedance.sdk.djx.proguard2.s.a_2.a(view)
            view.setMaxLines(maxLines)
        }
        @JvmStatic
        fun b(view: TextView) {
            a(view)
        }
    }
}
