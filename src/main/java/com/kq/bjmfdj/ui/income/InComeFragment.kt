/*
 * Runs the withdrawal screen. It shows the balance and amount choices from the shared ViewModel,
 * lets the user bind accounts and pick an amount, then withdraws either after a reward ad or
 * directly through WithdrawCallback. LiveData results go to IncomeCallback kinds 0 to 2, and row
 * taps go to kind 3. While started, it listens on EventCenter and reloads money on event 9.
 */
package com.kq.bjmfdj.ui.income

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.hf.djdqmf.R
import com.hf.djdqmf.databinding.FragmentIncomeBinding
import com.kq.bjmfdj.data.UserGetMoneyPer
import com.kq.bjmfdj.data.UserMoney
import com.kq.bjmfdj.utils.MessageEvent
import event.EventCenter
import income.callbacks.AdHelper
import income.callbacks.IncomeCallback
import income.callbacks.WithdrawCallback
import org.greenrobot.eventbus.Subscribe
import rewardad.FullScreenAdManager
import rewardad.RewardVideoAdLoader
import util.ToastUtil
import viewmodel.ViewModelHolder

class InComeFragment : Fragment() {
    var binding: FragmentIncomeBinding? = null
    val adapter = MoneyAdapter()
    var payType = 0
    var alipayBound = false
    var alipayState = 0
    var wechatBound = false
    var wechatState = 0
    var userMoney: UserMoney? = null
    var selectedMoneyPer: UserGetMoneyPer? = null
    var cashOutDone = false
    val cashOutDialog = CashOutDialog()
    /**
     * The same ViewModel instance that LoginActivity and TokenClearedTask use, so its LiveData
     * values persist across visits to this screen.
     */
    private val viewModel = ViewModelHolder.viewModel
    private val withdrawCallback = WithdrawCallback(this)
    val rewardLoader = RewardVideoAdLoader()
    val fullScreenAdManager = FullScreenAdManager().also { it.adHelper = AdHelper(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentIncomeBinding(inflater.inflate(R.layout.fragment_income, container, false))
        binding = b
        b.moneyList.adapter = adapter
        // The tapped position is stored in the adapter and the list is redrawn, so only that row
        // shows as checked.
        b.moneyList.setOnItemClickListener { _, _, position, _ ->
            adapter.selectedPosition = position
            adapter.notifyDataSetChanged()
            IncomeCallback(this, 3)(adapter.items[position])
        }
        // 1 and 2 select the account kind in bind. The answer comes back through bindResult.
        b.tvBindAlipay.setOnClickListener { viewModel.bind(1) }
        b.tvBindWechat.setOnClickListener { viewModel.bind(2) }
        b.root.findViewById<View>(R.id.withdrawButton).setOnClickListener { onWithdrawClick() }
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A result already handled on an earlier visit is not handled again.
        viewModel.cashOutResult.value = null
        viewModel.bindResult.observe(viewLifecycleOwner, Observer(IncomeCallback(this, 0)))
        viewModel.money.observe(viewLifecycleOwner, Observer(IncomeCallback(this, 1)))
        // The null set above is skipped here, so only a new result reaches IncomeCallback kind 2.
        viewModel.cashOutResult.observe(viewLifecycleOwner) { it?.let(IncomeCallback(this, 2)) }
        viewModel.loadMoney()
    }

    override fun onStart() {
        super.onStart()
        EventCenter.getDefault().register(this)
    }

    override fun onStop() {
        EventCenter.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        // Other event codes are ignored.
        if (event.code == 9) viewModel.loadMoney()
    }

    private fun onWithdrawClick() {
        // Nothing is sent until an amount is chosen.
        if (selectedMoneyPer == null) return ToastUtil.instance.show("请选择提现金额")
        AlertDialog.Builder(requireContext()).setMessage("观看一段小视频即可提现")
            .setPositiveButton("看视频提现") { _, _ ->
                rewardLoader.setCallbacks(null, withdrawCallback)
                rewardLoader.loadAd(requireActivity())
            }
            .setNegativeButton("直接提现") { _, _ -> withdrawCallback.onNegative("直接提现") }
            .show()
    }

    fun onAccountBound() {
        // binding!! requires the view to exist. Each label changes only for a bound account and is
        // never reset here.
        if (alipayBound) binding!!.tvBindAlipay.text = "已绑定"
        if (wechatBound) binding!!.tvBindWechat.text = "已绑定"
    }

    fun onCashOutSuccess() = fullScreenAdManager.loadAd(requireActivity())

    class CashOutDialog {
        fun show(activity: Activity): AlertDialog =
            AlertDialog.Builder(activity).setMessage("提现申请已提交，请留意支付宝到账").setPositiveButton("知道了", null).show()
    }

    class MoneyAdapter : BaseAdapter() {
        val items = ArrayList<UserGetMoneyPer>()
        /**
         * -1 means no amount has been chosen, so no row is checked.
         */
        var selectedPosition = -1

        override fun getCount() = items.size

        override fun getItem(position: Int) = items[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // convertView is reused when given. The cast holds because this platform layout's root
            // is a CheckedTextView.
            val view = (convertView ?: LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false)) as CheckedTextView
            view.text = items[position].toString()
            view.isChecked = position == selectedPosition
            return view
        }
    }
}
