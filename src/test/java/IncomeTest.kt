/*
 * Tests of the income page. Each opens InComeActivity after login and waits for the money info to
 * load. It then checks the shown amounts, account binding, both withdrawal paths and the handling
 * of each cash-out status, by counting recorded requests and reading toasts and dialogs.
 */
import android.content.DialogInterface
import android.content.pm.PackageInfo
import android.view.View
import com.hf.djdqmf.R
import com.kq.bjmfdj.data.CashOutResult
import com.kq.bjmfdj.data.UserMoney
import com.kq.bjmfdj.ui.income.InComeActivity
import com.kq.bjmfdj.ui.income.InComeFragment
import income.callbacks.IncomeCallback
import income.callbacks.WithdrawCallback
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

class IncomeTest : AppTest() {
    private lateinit var page: InComeFragment
    /**
     * Read anew on each use, so it follows whatever binding the page holds at that moment.
     */
    private val b get() = page.binding!!

    private fun open() {
        login()
        page = start(InComeActivity::class.java).supportFragmentManager.fragments[0] as InComeFragment
        until { page.userMoney != null }
    }

    /**
     * Counts recorded calls by prefix, so a path together with its arguments can be matched.
     */
    private fun calls(path: String) = backend.calls.count { it.startsWith(path) }

    @Test
    fun showsMoney() {
        backend.gold = 50
        backend.bound += 1
        backend.closeExtract = 3
        open()
        // With the backend at 50 gold and one account bound, the page shows 50 coins, 0.5 yuan, a
        // 0.3 yuan minimum and Alipay as bound.
        assertEquals(listOf("50", "0.5", "满 0.3 元可提现", "已绑定", "绑定微信账号"), listOf(b.tvCoin, b.tvAmount, b.tvTip, b.tvBindAlipay, b.tvBindWechat).map { it.text.toString() })
        assertEquals(listOf(2, 0, View.VISIBLE, View.VISIBLE), listOf(page.adapter.count, page.adapter.selectedPosition, b.alipayClosedView.visibility, b.wechatClosedView.visibility))
        // Kind 1 of IncomeCallback applies a new UserMoney. close_extract 2 clears the selection
        // to -1 and hides only the Alipay closed view.
        IncomeCallback(page, 1)(UserMoney(close_extract = 2))
        assertEquals(listOf(-1, View.GONE, View.VISIBLE), listOf(page.adapter.selectedPosition, b.alipayClosedView.visibility, b.wechatClosedView.visibility))
    }

    @Test
    fun bindsAccounts() {
        open()
        b.tvBindWechat.performClick()
        until { b.tvBindWechat.text == "已绑定" }
        assertEquals(listOf(0, 4, true), listOf(page.payType, page.wechatState, page.wechatBound))
        b.tvBindAlipay.performClick()
        until { b.tvBindAlipay.text == "已绑定" }
        assertEquals(listOf(1, 4), listOf(page.payType, page.alipayState))
        // A bank-card answer through kind 0 leaves payType at 1.
        IncomeCallback(page, 0)("银行卡")
        assertEquals(1, page.payType)
    }

    @Test
    fun withdrawsAfterRewardVideo() {
        open()
        b.tvBindAlipay.performClick()
        until { page.payType == 1 }
        // Item 1 of the list maps to extract_id 12, as the withdraw call below shows.
        b.moneyList.performItemClick(null, 1, 0)
        b.root.findViewById<View>(R.id.withdrawButton).performClick()
        // The positive button takes the reward-video path, which ends in money/withdraw and
        // money/finish.
        press(DialogInterface.BUTTON_POSITIVE)
        until { page.cashOutDone && calls("money/finish") == 1 }
        assertEquals(1, calls("money/withdraw extract_id=12&type=1"))
        assertEquals("提现申请已提交，请留意支付宝到账", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // A false callback result gives the toast asking the user to finish the video first.
        WithdrawCallback(page).onResult(false)
        assertEquals("请先完成本次小视频观看后，提现金额即可打款给您", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cashesOutDirectly() {
        open()
        page.payType = 0
        b.moneyList.performItemClick(null, 0, 0)
        b.root.findViewById<View>(R.id.withdrawButton).performClick()
        // The negative button cashes out directly; with payType 0 the request carries type 2.
        press(DialogInterface.BUTTON_NEGATIVE)
        until { ShadowToast.showedToast("提现申请已提交") }
        assertEquals(1, calls("money/cashout type=2"))
    }

    @Test
    fun handlesCashOutResults() {
        open()
        val infoCalls = calls("money/info")
        // Status 3 triggers no money/info reload. Status 1 without WeChat installed shows a toast
        // and reloads twice.
        IncomeCallback(page, 2)(CashOutResult(status = 3))
        idle()
        assertEquals(infoCalls, calls("money/info"))
        IncomeCallback(page, 2)(CashOutResult(status = 1))
        until { ShadowToast.showedToast("请先安装微信后再提现") && calls("money/info") == infoCalls + 2 }
        // Version 7.0.22 yields the unreadable-version toast and 8.0.40 the too-old toast.
        // Together with the missing app, each of these three refusals calls money/cancel.
        val weChat = PackageInfo().apply { packageName = "com.tencent.mm"; versionName = "7.0.22" }
        shadowOf(page.requireActivity().packageManager).installPackage(weChat)
        IncomeCallback(page, 2)(CashOutResult(status = 1))
        until { ShadowToast.showedToast("无法读取微信版本，请升级最新版本微信") }
        weChat.versionName = "8.0.40"
        shadowOf(page.requireActivity().packageManager).installPackage(weChat)
        IncomeCallback(page, 2)(CashOutResult(status = 1))
        until { ShadowToast.showedToast("使用的微信版本过低，请升级最新版本微信") }
        assertEquals(3, calls("money/cancel"))
        // With payType 1 the WeChat checks do not apply, and status 1 finishes the cash-out.
        page.payType = 1
        IncomeCallback(page, 2)(CashOutResult(status = 1))
        until { calls("money/finish") == 1 }
        assertTrue(page.cashOutDone)
    }
}
