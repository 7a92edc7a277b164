/*
 * Cash-out and WeChat helpers: ResultCallback shows the outcome as a toast with its code, and
 * WeChatHelper compares version strings and URL-encodes values.
 */
package helper

import util.ToastUtil
import java.net.URLEncoder

/** The answer of a direct cash-out (code 28). */
class ResultCallback(val code: Int) {
    fun onResult(success: Boolean) = ToastUtil.instance.show(if (success) "提现申请已提交" else "提现失败($code)")
}

object WeChatHelper {
    /** The oldest WeChat version that can take a merchant transfer. */
    private val MIN_VERSION = listOf(8, 0, 0)

    /** 1 when [versionName] is at least [MIN_VERSION], else 0. */
    fun checkVersion(versionName: String): Int {
        // Each part keeps only its leading digits, so "8.0.32_beta" gives [8, 0, 32], and a part
        // with no digits counts as 0.
        val parts = versionName.split('.').map { part -> part.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
        // The first part that differs decides; if all parts are equal the result is 1. For
        // example, "7.9.9" returns 0 at the first part, and "8.0" pads its missing third part with
        // 0 and returns 1.
        for (i in MIN_VERSION.indices) {
            val part = parts.getOrElse(i) { 0 }
            if (part != MIN_VERSION[i]) return if (part > MIN_VERSION[i]) 1 else 0
        }
        return 1
    }

    /**
     * Null becomes an empty string; URLEncoder uses form encoding, so a space becomes +.
     */
    fun encode(value: String?): String = URLEncoder.encode(value ?: "", "UTF-8")
}
