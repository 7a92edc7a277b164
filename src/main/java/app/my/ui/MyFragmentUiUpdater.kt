/*
 * Pushes one kind of profile value into MyFragment's views, chosen by the type code. It is called
 * as a one-argument function. The values are the user name (masked when it looks like a mobile
 * number), the avatar URL, the description, a state flag and a notice text. Each branch casts the
 * argument to the type it expects and writes through fragment.binding, so the binding must exist
 * when the function runs.
 */
package app.my.ui

import android.text.TextUtils
import android.view.View
import com.hf.djdqmf.R
import com.kq.bjmfdj.ui.my.MyFragment
import helpers.Extensions
import text.TextConcat

class MyFragmentUiUpdater(@JvmField val fragment: MyFragment, @JvmField val type: Int) :
    Function1<Any?, Unit> {
    override fun invoke(any: Any?) {
        when (type) {
            0 -> {
                // A null or non-String argument fails this cast.
                val phone = any as String
                // 是否为手机号
                val isMobile = if (phone.length == 0) false else Regex("^((1[3-9])|(1064))\\d{9}$").matches(phone)
                if (isMobile) {
                    // Any match is at least 11 characters long, so this check never rejects one.
                    if (phone.isNotEmpty() && phone.length >= 11) {
                        //  手机号码的处理逻辑
                        val front = phone.substring(0, 3)
                        val after = phone.substring(7)
                        val result = TextConcat.concat(front, "****", after)
                        fragment.binding!!.userNameText.text = result
                        fragment.binding!!.headerUserNameText.text = result
                    }
                } else {
                    // Text that is not a mobile number is shown unmasked in both name views.
                    fragment.binding!!.userNameText.text = phone
                    fragment.binding!!.headerUserNameText.text = phone
                }
            }

            1 -> {
                // A null URL falls back to the default avatar in both image views.
                val url = any as String?
                if (url != null) {
                    Extensions.loadImage(fragment.binding!!.avatarImage, url)
                    Extensions.loadImage(fragment.binding!!.headerAvatarImage, url)
                } else {
                    fragment.binding!!.avatarImage.setImageResource(R.mipmap.default_avatar)
                    fragment.binding!!.headerAvatarImage.setImageResource(R.mipmap.default_avatar)
                }
            }

            2 -> {
                val str = any as String?
                if (str != null) {
                    fragment.binding!!.descText.text = str
                } else {
                    // A null description clears the text rather than leaving the old value.
                    fragment.binding!!.descText.text = ""
                }
            }

            3 -> {
                // Type 3 needs a non-null Boolean, or the cast throws.
                fragment.updateState(any as Boolean)
            }

            else -> {
                val str = any as String?
                if (str != null) {
                    // A null or empty notice hides the view. Only non-empty text is shown, and
                    // that also makes the view visible.
                    if (!TextUtils.isEmpty(str)) {
                        fragment.binding!!.noticeText.text = str
                        fragment.binding!!.noticeText.setVisibility(View.VISIBLE)
                    } else {
                        fragment.binding!!.noticeText.visibility = View.GONE
                    }
                } else {
                    fragment.binding!!.noticeText.visibility = View.GONE
                }
            }
        }
    }

}
