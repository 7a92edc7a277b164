/*
 * A suspend function object run in a coroutine scope: it takes the list from the reply and posts
 * it to the view model's dramaList.
 */
package model

import com.kq.bjmfdj.api.DJData
import com.kq.bjmfdj.data.GnTheGetViewModel
import kotlinx.coroutines.CoroutineScope

/** Posts the reply's list, only the titles holding [text] when one is given. */
class DramaDataTask(
    val value: DJData,
    val viewModel: GnTheGetViewModel,
    val text: String?,
    val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A reply with no data or no list posts nothing, so the previous list stays.
        val list = value.data?.list ?: return
        // A null or empty text posts the whole list; a null title never matches, so with text
        // "love" only titles containing "love" remain.
        viewModel.dramaList.postValue(if (text.isNullOrEmpty()) list else list.filter { it.title?.contains(text) == true })
    }
}
