/*
 * Keeps one GnThePostViewModel for the whole process, and pairs a reward's success flag with its
 * gold data.
 */
package viewmodel

import com.kq.bjmfdj.data.GnThePostViewModel
import com.kq.bjmfdj.data.GoldBaseData

object ViewModelHolder {
    /** The one app-wide instance. */
    @JvmField
    val viewModel = GnThePostViewModel()
}

class RewardResult(val success: Boolean, val goldData: GoldBaseData)
