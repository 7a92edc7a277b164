/*
 * Routes asynchronous results into InComeFragment. Each instance is built with a kind, and when it
 * is invoked with a payload it records a newly bound payout account, refreshes the balance screen
 * from UserMoney, continues a cash-out, or stores the chosen withdrawal tier. Kind 0 sets payType
 * (1 for Alipay, 0 for WeChat), which the cash-out branch and WithdrawCallback later read. For
 * payType 0 the cash-out checks that WeChat is installed and recent enough, then opens a
 * merchant-transfer view. Each failed check reports to PayCallback and cancels through
 * ActionDispatcher with its own code.
 */
package income.callbacks

import action.ActionCallback
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.kq.bjmfdj.data.CashOutResult
import com.kq.bjmfdj.data.UserGetMoneyPer
import com.kq.bjmfdj.data.UserMoney
import com.kq.bjmfdj.ui.income.InComeFragment
import com.kq.bjmfdj.utils.MessageEvent
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import event.EventCenter
import helper.WeChatHelper
import viewmodel.ActionDispatcher
import viewmodel.ViewModelHolder

/**
 * Kind picks how data is cast: 0 a String account name, 1 UserMoney, 2 CashOutResult, anything else
 * UserGetMoneyPer. A kind paired with a different payload throws ClassCastException.
 */
class IncomeCallback(
    val fragment: InComeFragment,
    val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (kind) {
            // 判断是否绑定成功
            0 -> {
                val result = data as String
                // The cast above already throws on null. A string matching neither label changes
                // nothing, while a match sets that account's bound flag, state 4 and payType.
                if (TextUtils.equals(result,"支付宝账号")) {
                    fragment.alipayBound = true
                    fragment.alipayState = 4
                    fragment.payType = 1
                    fragment.onAccountBound()
                } else if (TextUtils.equals(result,"微信号")) {
                    fragment.wechatBound = true
                    fragment.wechatState = 4
                    fragment.payType = 0
                    fragment.onAccountBound()
                }
            }
            // 获取用户收益信息
            1 -> {
                val userMoney = data as UserMoney
                fragment.userMoney = userMoney
                // Every binding!! throws if the fragment's view is gone by the time this result
                // arrives.
                fragment.binding!!.tvCoin.text = userMoney.coin.toString()
                fragment.binding!!.tvAmount.text = userMoney.amount.toString()
                fragment.binding!!.tvTip.text = userMoney.str
                // sign_check is 1-based, so sign_check 1 selects adapter row 0, and 0 yields -1.
                fragment.adapter?.selectedPosition = userMoney.sign_check - 1
                userMoney.list?.let {
                    // A null list or a null adapter keeps the current rows; otherwise the rows are
                    // replaced wholesale and the whole list is redrawn.
                    fragment.adapter?.let { adapter ->
                        adapter.items.clear()
                        adapter.items.addAll(it)
                        adapter.notifyDataSetChanged()
                    }
                }
                // The local flag set by a kind 0 result keeps the label at bound even when this
                // server snapshot still reports is_zfb false.
                if (userMoney.is_zfb || fragment.alipayBound) {
                    fragment.binding!!.tvBindAlipay.text = "已绑定"
                } else {
                    fragment.binding!!.tvBindAlipay.text = "绑定支付宝账号"
                }
                if (userMoney.is_wx || fragment.wechatBound) {
                    fragment.binding!!.tvBindWechat.text = "已绑定"
                } else {
                    fragment.binding!!.tvBindWechat.text = "绑定微信账号"
                }
                // close_extract acts as flags: 1 shows the Alipay closed view, 2 the WeChat one,
                // and 3 both. For example, 2 shows wechatClosedView and hides alipayClosedView.
                if (userMoney.close_extract == 1 || userMoney.close_extract == 3) {
                    fragment.binding!!.alipayClosedView.visibility = View.VISIBLE
                } else {
                    fragment.binding!!.alipayClosedView.visibility = View.GONE
                }
                if (userMoney.close_extract == 2 || userMoney.close_extract == 3) {
                    fragment.binding!!.wechatClosedView.visibility = View.VISIBLE
                } else {
                    fragment.binding!!.wechatClosedView.visibility = View.GONE
                }
            }
            //提现结果
            2 -> {
                val cashOutResult = data as CashOutResult
                // Status 3 stops here, before the MessageEvent(9) broadcast and any payout step.
                if (cashOutResult.status == 3) return
                EventCenter.getDefault().post(MessageEvent(9))
                // Any payType other than 0 takes the direct finish path below.
                if (fragment.payType == 0) {
                    val packageName = cashOutResult.package_info
                    Log.i("wallet", "mCashOutResult --> status = ${cashOutResult.status}")
                    val context: Context = fragment.requireActivity()
                    val callback = PayCallback(fragment, 0)
                    try {
                        // Only the exception matters here. A missing com.tencent.mm package
                        // reports true to PayCallback and cancels with code 25.
                        context.packageManager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES)
                    } catch (e: PackageManager.NameNotFoundException) {
                        callback.onResult(true)
                        ActionDispatcher.cancelCashOut(ViewModelHolder.viewModel, ActionCallback(25))
                        return
                    }
                    val packageManager = context.packageManager
                    var versionSupported = false
                    try {
                        // A null versionName or a failed lookup leaves versionSupported false.
                        // Only checkVersion returning exactly 1 lets the transfer continue;
                        // otherwise the cash-out is cancelled with code 26.
                        val versionName = packageManager.getPackageInfo("com.tencent.mm", 0).versionName
                        if (versionName != null) {
                            Log.d("wallet", "WeChat Version : $versionName")
                            val check = WeChatHelper.checkVersion(versionName)
                            Log.d("wallet", "WeChat  check = $check")
                            versionSupported = check == 1
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                        Log.d("wallet", "catch : " + e.message)
                    }
                    if (!versionSupported) {
                        callback.onResult(false)
                        ActionDispatcher.cancelCashOut(ViewModelHolder.viewModel, ActionCallback(26))
                        return
                    }
                    val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true)
                    // 微信需支持 OpenBusinessView 才能拉起商家转账
                    if (api.wxAppSupportAPI >= Build.OPEN_BUSINESS_VIEW_SDK_INT) {
                        val req = WXOpenBusinessView.Req()
                        req.businessType = "requestMerchantTransfer"
                        // Each value passes through WeChatHelper.encode before it is joined into
                        // the key=value query.
                        val mchId = WeChatHelper.encode("YOUR_MCH_ID")
                        val appId = WeChatHelper.encode("YOUR_WX_APP_ID")
                        val encodedPackage = WeChatHelper.encode(packageName)
                        req.query = "mchId=$mchId&appId=$appId&package=$encodedPackage"
                        Log.i("wallet", "WxOpenBusiness --> query = ${req.query}")
                        // sendReq is called inside the log string, so the request goes out as this
                        // line is built. Its return value is only logged, and this branch returns
                        // without calling PayCallback.
                        Log.i("wallet", "WxOpenBusiness --> ret = ${api.sendReq(req)}")
                        return
                    }
                    Log.i("wallet", "WxOpenBusiness --> 使用的微信版本过低，请升级最新版本微信")
                    callback.onResult(false)
                    ActionDispatcher.cancelCashOut(ViewModelHolder.viewModel, ActionCallback(27))
                } else {
                    // No install or version checks apply here. The cash-out is finished, and the
                    // fragment is flagged and notified at once.
                    ActionDispatcher.finishCashOut(ViewModelHolder.viewModel)
                    fragment.cashOutDone = true
                    fragment.onCashOutSuccess()
                }
            }
            //更新一条数据
            else ->{
                // Any kind other than 0, 1 or 2 lands here, and the stored tier is what
                // WithdrawCallback reads as selectedMoneyPer.
                val incomeBean = data as UserGetMoneyPer
                fragment.selectedMoneyPer = incomeBean
            }
        }
    }
}
