/*
 * Receives the shelf left after a DramaDbManager call: type 5 closes MyFragment's clear dialog,
 * and any other type posts the shelf to the view model's dramaList.
 */
package handler

import com.kq.bjmfdj.data.GnTheGetViewModel
import com.kq.bjmfdj.ui.my.MyFragment
import model.MMyShelf

/** DB callbacks: 5 after deleteAll (host: MyFragment), 11 after saveAll (target: the view model). */
class IndexedHandler(val type: Int, val target: Any?, val host: Any?) : (List<MMyShelf>) -> Unit {
    override fun invoke(shelf: List<MMyShelf>) {
        // Any type other than 5 needs target to be a GnTheGetViewModel; postValue lets this run
        // from any thread.
        if (type == 5) (host as MyFragment).clearDialog?.dismiss()
        else (target as GnTheGetViewModel).dramaList.postValue(shelf)
    }
}
