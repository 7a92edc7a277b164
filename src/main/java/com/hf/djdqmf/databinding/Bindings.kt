/*
 * Looks up the views of three screens once, when each binding is built. A missing id makes
 * construction fail, because each lookup is assigned to a non-null type. WelfareTaskBinding
 * searches only inside the view it is given, so view3 and view4 each keep their own tvXjGet and
 * tvXspGet.
 */
package com.hf.djdqmf.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.hf.djdqmf.R

class FragmentMyBinding(val root: View) {
    val userNameText: TextView = root.findViewById(R.id.userNameText)
    val headerUserNameText: TextView = root.findViewById(R.id.headerUserNameText)
    val avatarImage: ImageView = root.findViewById(R.id.avatarImage)
    val headerAvatarImage: ImageView = root.findViewById(R.id.headerAvatarImage)
    val descText: TextView = root.findViewById(R.id.descText)
    val noticeText: TextView = root.findViewById(R.id.noticeText)
    val loginButton: View = root.findViewById(R.id.loginButton)
    val editBar: View = root.findViewById(R.id.editBar)
}

class WelfareTaskBinding(root: View) {
    val tvXjGet: TextView = root.findViewById(R.id.tvXjGet)
    val tvXspGet: TextView = root.findViewById(R.id.tvXspGet)
}

class FragmentWelfareBinding(val root: View) {
    val view3 = WelfareTaskBinding(root.findViewById(R.id.view3))
    val view4 = WelfareTaskBinding(root.findViewById(R.id.view4))
}

/**
 * InComeFragment returns root from onCreateView and gives moneyList its MoneyAdapter.
 */
class FragmentIncomeBinding(val root: View) {
    val tvCoin: TextView = root.findViewById(R.id.tvCoin)
    val tvAmount: TextView = root.findViewById(R.id.tvAmount)
    val tvTip: TextView = root.findViewById(R.id.tvTip)
    val tvBindAlipay: TextView = root.findViewById(R.id.tvBindAlipay)
    val tvBindWechat: TextView = root.findViewById(R.id.tvBindWechat)
    val alipayClosedView: View = root.findViewById(R.id.alipayClosedView)
    val wechatClosedView: View = root.findViewById(R.id.wechatClosedView)
    val moneyList: ListView = root.findViewById(R.id.moneyList)
}
