/*
 * Downloads an image URL with the shared Api client on a new thread, then sets the decoded bitmap
 * through post, because the view may only be touched on the UI thread. dramaDbManager hands out
 * the DramaDbManager object.
 */
package helpers

import android.graphics.BitmapFactory
import android.widget.ImageView
import com.kq.bjmfdj.api.Api
import okhttp3.Request
import repository.DramaDbManager
import kotlin.concurrent.thread

object Extensions {
    fun dramaDbManager() = DramaDbManager

    fun loadImage(view: ImageView, url: String) {
        thread {
            // runCatching swallows any network or decode failure and leaves the view unchanged.
            runCatching {
                // use closes the response; a body that does not decode gives null, which returns
                // before post.
                val bitmap = Api.client.newCall(Request.Builder().url(url).build()).execute()
                    .use { BitmapFactory.decodeStream(it.body!!.byteStream()) } ?: return@runCatching
                view.post { view.setImageBitmap(bitmap) }
            }
        }
    }
}
