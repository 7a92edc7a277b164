/*
 * Renders a NovStory that has a cover image as a feed card. isForViewType claims only such
 * stories. The bind fills title, description and category, hides the status view, and hides the
 * category when it is empty. It then sizes the cover view and loads the image at the size from the
 * companion a(), which b also uses, so both card kinds get the same footprint.
 */
package com.bytedance.sdk.djx.proguard2.f

import android.text.TextUtils
import android.view.ViewGroup
import com.bytedance.sdk.djx.core.business.view.DJXRoundImageView
import com.bytedance.sdk.djx.core.business.view.rv.base.BaseViewHolder
import com.bytedance.sdk.djx.core.business.view.rv.base.IMultiItemView
import com.bytedance.sdk.djx.model.SourceMode
import com.bytedance.sdk.djx.utils.InnerManager
import com.bytedance.sdk.djx.utils.UIUtil
import com.bytedance.sdk.nov.api.model.NovStory
import com.hf.djdqmf.R

class a_2 : IMultiItemView() {
    override fun getItemViewLayoutId(): Any {
        return R.layout.nov_home_item_feed
    }

    /**
     * Together with b's inverted check, every NovStory matches exactly one of the two views, and
     * non-NovStory items match neither.
     */
    override fun isForViewType(item: Any?, position: Int): Boolean {
        if (item !is NovStory) {
            return false
        }
        return item.hasCoverImage()
    }

    override fun bindViewHolder(holder: BaseViewHolder?, item: Any?, position: Int) {
        // Items of another type return before anything is bound; with a null holder every safe
        // call below does nothing.
        val story: NovStory = item as? NovStory ?: return

        holder?.setText(R.id.nov_item_home_feed_title, story.title)
        holder?.setText(R.id.nov_item_home_feed_desc, story.desc)
        holder?.setText(R.id.nov_item_home_feed_category, story.categoryName)
        holder?.setVisible(R.id.nov_item_home_feed_status, false)

        if (TextUtils.isEmpty(story.categoryName)) {
            holder?.setVisible(R.id.nov_item_home_feed_category, false)
        } else {
            holder?.setVisible(R.id.nov_item_home_feed_category, true)
        }

        // 封面尺寸
        val coverSize: Array<Int> = a()

        val coverIv: DJXRoundImageView? = holder?.getView<DJXRoundImageView>(R.id.nov_item_home_feed_cover)
        if (coverIv != null) {
            val layoutParams: ViewGroup.LayoutParams? = coverIv.layoutParams
            // The size is applied only when the view already has layout params, and assigning them
            // back makes the view lay out again.
            if (layoutParams != null) {
                layoutParams.width = coverSize[0]
                layoutParams.height = coverSize[1]
                coverIv.layoutParams = layoutParams
            }
        }

        // The request uses the same width and height that were just applied to the view.
        holder?.setImageUrl(
            R.id.nov_item_home_feed_cover, story.coverImage,
            coverSize[0], coverSize[1],
            R.drawable.nov_img_default_bg,
            position, SourceMode.MINI_STORY
        )
    }

    companion object {
        fun a(): Array<Int> {
            // Half of the screen width left after subtracting 48dp, with the height at a 164:220
            // ratio. For example, a 1080px screen at density 3 gives (1080 − 144) / 2 = 468 and
            // 468 * 220 / 164 = 627, since integer division truncates.
            val w: Int = (UIUtil.getScreenWidth(InnerManager.getContext()) - UIUtil.dp2px(48f)) / 2
            val h: Int = w * 220 / 164
            return arrayOf(w, h)
        }
    }
}
