package handler

import com.kq.bjmfdj.data.GnTheGetViewModel
import com.kq.bjmfdj.ui.my.MyFragment
import model.MMyShelf

/** DB callbacks: 5 after deleteAll (b: MyFragment), 11 after saveAll (a: the view model). */
class IndexedHandler(val type: Int, val a: Any?, val b: Any?) : (List<MMyShelf>) -> Unit {
    override fun invoke(shelf: List<MMyShelf>) {
        if (type == 5) (b as MyFragment).clearDialog?.dismiss()
        else (a as GnTheGetViewModel).dramaList.postValue(shelf)
    }
}
