/*
 * Shows one of three toasts chosen by code: 25, 26, or any other value. On success it posts event
 * 9, which makes a registered InComeFragment reload the balance.
 */
package action

import com.kq.bjmfdj.utils.MessageEvent
import event.EventCenter
import util.ToastUtil

/** The answer of cancelling a cash-out: [code] says why it was cancelled. */
class ActionCallback(val code: Int) {
    fun onResult(success: Boolean) {
        ToastUtil.instance.show(
            when (code) {
                25 -> "请先安装微信后再提现"
                26 -> "无法读取微信版本，请升级最新版本微信"
                else -> "使用的微信版本过低，请升级最新版本微信"
            }
        )
        // The cancelled amount is back in the balance.
        if (success) EventCenter.getDefault().post(MessageEvent(9))
    }
}
