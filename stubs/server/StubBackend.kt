// Stand-in for the app's backend, which is not available here: an okhttp3 mockwebserver Dispatcher
// that answers each path the app calls with JSON built from the request and a little in-memory state.
import com.google.gson.Gson
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class StubBackend : Dispatcher() {
    @Volatile var phone: String? = null
    @Volatile var gold = 0
    @Volatile var closeExtract = 0
    @Volatile var shelf: List<Map<String, Any>>? = listOf(drama(1, "重生之都市"), drama(2, "闪婚总裁"), drama(3, "神医归来"))
    val bound: MutableSet<Int> = HashSet()
    val claimed: MutableSet<Int> = HashSet()
    /** Each call as "path key=value&…", in order. */
    val calls = CopyOnWriteArrayList<String>()
    val token get() = "token-$phone"

    override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this) {
        val path = request.requestUrl!!.encodedPath.trimStart('/')
        val form = URLDecoder.decode(request.body.readUtf8(), "UTF-8")
        calls += "$path $form"
        val p = form.split('&').filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }
        val user = phone != null && p["token"] == token
        val data: Any? = when (path) {
            "user/login" -> p["phone"]?.takeIf { it.isNotEmpty() }?.let { phone = it; token }
            "user/info" -> if (user) mapOf("user_id" to 1, "phone" to phone, "desc" to "金币 $gold", "notice" to if (gold > 0) "今日已得 $gold 金币" else "") else null
            "user/logout" -> "ok".also { phone = null }
            "drama/shelf", "drama/list" -> mapOf("list" to shelf)
            "task/get" -> if (user) p.getValue("task").toInt().let { mapOf("award" to 10 * it, "status" to 1).also { _ -> gold += 10 * it } } else null
            "task/sign" -> if (user) mapOf("gold" to 20, "detail" to goldTask()).also { gold += 20 } else null
            "task/gold" -> if (user) mapOf("gold" to gold, "detail" to goldTask()) else null
            "task/reward" -> if (user) goldTask().also { claimed += p.getValue("base_id").toInt(); gold += 30 } else null
            "money/info" -> if (user) mapOf(
                "coin" to gold, "amount" to gold / 100.0, "str" to "满 0.3 元可提现", "sign_check" to 1, "is_zfb" to (1 in bound),
                "is_wx" to (2 in bound), "close_extract" to closeExtract,
                "list" to listOf(mapOf("extract_id" to 11, "money" to "0.3"), mapOf("extract_id" to 12, "money" to "1")),
            ) else null
            "money/bind" -> p.getValue("type").toInt().let { bound += it; if (it == 1) "支付宝账号" else "微信号" }
            "money/withdraw" -> mapOf("status" to 1, "package_info" to "pkg-${p["extract_id"]}-${p["type"]}")
            "money/cashout" -> mapOf("status" to 1, "package_info" to "pkg-direct-${p["type"]}")
            "app/update" -> mapOf("status" to 0)
            else -> "ok"
        }
        MockResponse().setBody(Gson().toJson(mapOf("code" to if (data != null) 1 else 0, "msg" to if (data != null) "ok" else "请先登录", "data" to data)))
    }

    private fun goldTask() = mapOf("base_id" to 7, "base_award" to 30, "award" to 30, "status" to if (7 in claimed) 3 else 1)

    private fun drama(id: Int, title: String) = mapOf("id" to id, "title" to title)
}
