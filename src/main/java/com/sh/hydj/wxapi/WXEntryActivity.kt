/*
 * Receives WeChat SDK callbacks. onCreate hands the intent to the API, which then calls onReq or
 * onResp, and the screen finishes at once if the API does not handle the intent. A response is
 * shown in a dialog, with the error code added when it is not ERR_OK, and closing that dialog goes
 * to WelfareDismissListener with index 2.
 */
package com.sh.hydj.wxapi

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import welfare.WelfareDismissListener

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(intent, this)) finish()
    }

    /**
     * Requests from WeChat are not acted on; the screen just closes.
     */
    override fun onReq(req: BaseReq?) = finish()

    override fun onResp(resp: BaseResp) {
        val message = if (resp.errCode == BaseResp.ErrCode.ERR_OK) "操作成功" else "操作未完成 (${resp.errCode})"
        AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", null)
            .setOnDismissListener(WelfareDismissListener(2, this)).show()
    }
}
