/*
 * Welfare tab: it wires sixteen task buttons to WelfareClickListener by their list index and shows
 * the sign-in and reward dialogs. All work goes through the app-wide ViewModelHolder view model,
 * and ActionDispatcher.refresh reloads the gold tasks each time the view is created. Dialogs
 * opened by showDialog pass their index to WelfareDismissListener on close, and that listener
 * decides the next step. onReward fills in the reusable result dialog and shows it when a reward
 * arrives.
 */
package com.kq.bjmfdj.ui.welfare

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.hf.djdqmf.R
import com.hf.djdqmf.databinding.FragmentWelfareBinding
import com.kq.bjmfdj.data.GoldBaseData
import dialogs.UserReceiveRewardDialog
import prefs.PreferenceStore
import reward.RewardCallback
import viewmodel.ActionDispatcher
import viewmodel.ViewModelHolder
import welfare.WelfareClickListener
import welfare.WelfareDismissListener

class WelfareFragment : Fragment(), RewardCallback {
    var binding: FragmentWelfareBinding? = null
    var userReceiveRewardDialog: UserReceiveRewardDialog? = null
    var lowLevelActivityResultRewardDialog: AlertDialog? = null
    /**
     * The shared view model, not one scoped to this fragment, so its state outlives this view.
     */
    private val viewModel = ViewModelHolder.viewModel

    /** True when a token is saved: the page's tasks go on, else to login. */
    val forwardOrLogin get() = PreferenceStore.of("").prefs.contains("saveUserToken")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentWelfareBinding(inflater.inflate(R.layout.fragment_welfare, container, false))
        binding = b
        fun view(id: Int): View = b.root.findViewById(id)
        // Order matters: each view's position becomes the index WelfareClickListener switches on,
        // for example signIn is 0 and b.view4.tvXjGet is 15, so inserting a view shifts every
        // later index.
        val views = listOf(
            view(R.id.signIn), b.view3.tvXjGet, b.view3.tvXspGet, view(R.id.income3), view(R.id.income4), view(R.id.income5),
            view(R.id.income6), view(R.id.treasure), view(R.id.lucky), view(R.id.average9), view(R.id.average10),
            view(R.id.login), view(R.id.income12), view(R.id.income13), view(R.id.more), b.view4.tvXjGet,
        )
        views.forEachIndexed { index, view -> view.setOnClickListener(WelfareClickListener(this, index)) }
        // Built once per view; onReward only swaps its message before each show.
        lowLevelActivityResultRewardDialog = AlertDialog.Builder(requireContext()).setTitle("领取成功")
            .setPositiveButton("好的", null).create()
        ActionDispatcher.refresh(viewModel)
        return b.root
    }

    /**
     * The success dialog appears only when the view model calls back, and its dismissal is passed
     * on with index 0.
     */
    fun signIn(withAd: Boolean) = viewModel.signIn(withAd) { showDialog("签到成功", "金币已到账", 0) }

    /**
     * The label is written only when the callback reports true, so a failed claim leaves the old
     * text.
     */
    fun onTaskGetClick(task: Int, label: String, view: TextView) = viewModel.getTask(task) { if (it) view.text = label }

    fun onMoreClick() = showDialog("签到提醒", "每日签到可领取金币", 1)

    /** After the sign-in reminder: signs in when logged in. */
    fun interactionSignOut(withAd: Boolean) {
        // Without a saved token nothing happens here.
        if (forwardOrLogin) signIn(withAd)
    }

    override fun onReward(goldData: GoldBaseData) {
        lowLevelActivityResultRewardDialog?.setMessage("获得 ${goldData.base_award} 金币")
        lowLevelActivityResultRewardDialog?.show()
    }

    /**
     * Each call builds a new dialog; the dismiss index tells WelfareDismissListener which dialog
     * closed, for example 0 after sign-in and 1 after the reminder.
     */
    private fun showDialog(title: String, message: String, dismissIndex: Int) {
        AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message).setPositiveButton("知道了", null)
            .setOnDismissListener(WelfareDismissListener(dismissIndex, this)).show()
    }
}
