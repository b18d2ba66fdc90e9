// Part of the backend stand-in (see StandInServer): the user's partners and sign-ins, alarms, the
// customer center (terms, notices, FAQ, inquiries with their replies and photos) and events. The
// account of the caller (found by its access token) keeps its joined partners ("partners", see
// PartnerRoutes), its sign-ins ("auths": client_id, auth_dt; client_id empty for the service itself)
// and its inquiries ("inquiries", each with its "replies"); the boards and the partners come from
// standin-data.json.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.TimeUnit

private val day = TimeUnit.DAYS.toMillis(1)

fun StandInServer.caller(req: StandInServer.Request) =
    users.values.firstOrNull { req.headers["access-token"] != null && it.get("access_token")?.asString == req.headers["access-token"] }

/** An unknown or missing access token: the app asks for the PIN again. */
fun StandInServer.noCaller() = fail("0102", "The session has expired. Please sign in again.")

private fun JsonObject.text(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString

private fun JsonArray.objects() = map { it.asJsonObject }

private fun jsonArray(items: List<JsonObject>) = JsonArray().apply { items.forEach(::add) }

private fun StandInServer.board(name: String) = data.getAsJsonArray(name).objects()

/** The partner, or the service itself for an empty client id. */
private fun StandInServer.service(clientId: String?) = if (clientId.isNullOrEmpty()) data.getAsJsonObject("own_service") else partner(clientId)

/** An event with its state worked out from its dates: "1" under way, "3" ended. */
private fun event(e: JsonObject) = e.deepCopy().apply { addProperty("board_stat", if (get("evt_ed_dt").asLong < System.currentTimeMillis()) "3" else "1") }

private fun alert(seq: String?, regDt: Long, title: String?, mainSeq: String?, type: String) = JsonObject().apply {
    addProperty("seq", seq); addProperty("reg_dt", regDt); addProperty("title", title); addProperty("ref_main_seq", mainSeq); addProperty("type", type)
}

/** Adds a reply to inquiry [q]: the user's own ([adminId] null) waits for an answer, an administrator's answers it. */
private fun addReply(q: JsonObject, reply: JsonObject, adminId: String?) {
    val now = System.currentTimeMillis()
    q.list("replies").add(reply.apply {
        addProperty("re_seq", "${q.text("board_seq")}-${q.list("replies").size() + 1}"); addProperty("admin_id", adminId); addProperty("reg_dt", now)
    })
    q.addProperty("answer_stat", if (adminId == null) "1" else "2")
    q.addProperty("upd_dt", now)
}

/** The user's alerts by tab: answers to their inquiries, the events under way and the notices. */
private fun StandInServer.alerts(user: JsonObject?) = listOf(
    user?.list("inquiries")?.objects().orEmpty().flatMap { q ->
        q.list("replies").objects().filter { it.text("admin_id") != null }.map { alert(it.text("re_seq"), it.get("reg_dt").asLong, q.text("title"), q.text("board_seq"), "1") }
    },
    board("events").map(::event).filter { it.text("board_stat") == "1" }.map { alert(it.text("board_seq"), it.get("reg_dt").asLong, it.text("title"), null, "2") },
    board("notices").map { alert(it.text("board_seq"), it.get("reg_dt").asLong, it.text("title"), null, "3") }
)

/** Each alert tab's new flag ([tabs]: the user's alerts): a tab is new while it holds anything posted since the user last opened the alerts. */
fun StandInServer.alertFlags(user: JsonObject?, tabs: List<List<JsonObject>> = alerts(user)): JsonObject {
    val seen = user?.get("alerts_seen_at")?.asLong ?: 0
    val (service, events, notices) = tabs.map { list -> if (list.any { it.get("reg_dt").asLong > seen }) "Y" else "N" }
    return JsonObject().apply { addProperty("alert_ser_yn", service); addProperty("alert_evt_yn", events); addProperty("alert_not_yn", notices) }
}

fun StandInServer.boardRoutes() {
    route("/api/user/getPartnerJoinInfo") { req ->
        val user = caller(req) ?: return@route noCaller()
        val country = req.str("country") ?: "all"
        val auths = user.list("auths").objects()
        fun uses(p: JsonObject) = auths.filter { it.text("client_id") == p.text("client_id") }
        val joined = user.partners().entrySet().mapNotNull { (clientId, p) ->
            service(clientId)?.deepCopy()?.apply {
                val regDt = p.asJsonObject.get("reg_dt").asLong
                addProperty("reg_dt", regDt)
                addProperty("auth_end_dt", uses(this).maxOfOrNull { it.get("auth_dt").asLong } ?: regDt)
                addProperty("new_join_yn", if (System.currentTimeMillis() - regDt < 7 * day) "Y" else "N")
            }
        }.filter { country.equals("all", true) || it.text("country") == country }
        // Order "2" puts the most used first, any other the latest joined.
        val sorted = if (req.str("order") == "2") joined.sortedByDescending { uses(it).size } else joined.sortedByDescending { it.get("reg_dt").asLong }
        page(jsonArray(sorted), req.int("page_index", 1), req.int("record_count_per_page", 20))
            .also { (it.result as JsonObject).addProperty("ptn_join_cnt", sorted.size) }
            .also { (it.result as JsonObject).addProperty("devcenter_join_yn", user.get("devcenter_join_yn")?.asString ?: "N") }
    }
    route("api/user/revokePartner") { req ->
        val partners = (caller(req) ?: return@route noCaller()).partners()
        if (partners.remove(req.str("client_id") ?: "") == null) fail("7003", "${req.str("client_id")} is not one of your partners") else ok(null)
    }
    route("/api/user/getPartnerAuthInfo") { req ->
        val user = caller(req) ?: return@route noCaller()
        val days = req.int("date_duration", 30)
        val rows = user.list("auths").objects().filter { it.get("auth_dt").asLong >= System.currentTimeMillis() - days * day }
            .sortedByDescending { it.get("auth_dt").asLong }
            .map { a -> (service(a.text("client_id"))?.deepCopy() ?: JsonObject()).apply {
                add("auth_dt", a.get("auth_dt"))
                add("reg_dt", user.partners().getAsJsonObject(a.text("client_id"))?.get("reg_dt"))
            } }
        page(jsonArray(rows), req.int("page_index", 1), req.int("record_count_per_page", 20))
            .also { (it.result as JsonObject).addProperty("date_duration", days) }
    }
    route("/api/user/myalertList") { req ->
        val user = caller(req) ?: return@route noCaller()
        val tabs = alerts(user)
        val (service, events, notices) = tabs
        val flags = alertFlags(user, tabs)
        user.addProperty("alerts_seen_at", System.currentTimeMillis())
        fun newest(list: List<JsonObject>) = jsonArray(list.sortedByDescending { it.get("reg_dt").asLong })
        ok(JsonObject().apply {
            add("myalert_list", JsonObject().apply {
                add("service_alert_list", newest(service)); add("event_alert_list", newest(events)); add("notice_alert_list", newest(notices))
            })
            add("myalert", flags)
        })
    }
    route("/api/notice/getNoticeListByLang") { req ->
        page(jsonArray(board("notices").sortedByDescending { it.get("start_dt").asLong }), req.int("page_index", 1), req.int("record_count_per_page", 20))
    }
    route("/api/notice/getNoticeByLang") { req ->
        board("notices").firstOrNull { it.text("board_seq") == req.str("board_seq") }?.let { ok(it) } ?: fail("5002", "This notice is no longer posted")
    }
    route("/api/faq/getFaqCateList") { req -> page(data.getAsJsonArray("faq_categories"), req.int("page_index", 1), req.int("record_count_per_page", 10)) }
    route("/api/faq/getFaqList") { req ->
        val category = req.str("board_cate_cd")
        val faqs = board("faqs").filter { category == null || it.text("board_cate_cd") == category }.map { f ->
            f.deepCopy().apply { addProperty("cate_nm", board("faq_categories").first { it.text("board_cate_cd") == f.text("board_cate_cd") }.text("name")) }
        }
        page(jsonArray(faqs), req.int("page_index", 1), req.int("record_count_per_page", 20))
    }
    route("/api/inquiry/instInquiryApp") { req ->
        val user = caller(req) ?: return@route noCaller()
        val category = board("faq_categories").firstOrNull { it.text("board_cate_cd") == req.str("type_code") }
        when {
            req.str("title").isNullOrBlank() || req.str("content").isNullOrBlank() -> fail("9001", "title and content are needed")
            category == null -> fail("9001", "type_code is not an inquiry type")
            else -> {
                val seq = (users.values.sumOf { it.list("inquiries").size() } + 1).toString()
                val now = System.currentTimeMillis()
                user.list("inquiries").add(req.body.deepCopy().apply {
                    addProperty("board_seq", seq); addProperty("type_name", category.text("name")); addProperty("answer_stat", "1")
                    addProperty("reg_dt", now); addProperty("upd_dt", now); add("replies", JsonArray())
                })
                ok(JsonObject().apply { addProperty("board_seq", seq) })
            }
        }
    }
    fun inquiry(req: StandInServer.Request) = caller(req)?.list("inquiries")?.objects()?.firstOrNull { it.text("board_seq") == req.str("board_seq") }
    route("/api/inquiry/getInquiryListApp") { req ->
        val user = caller(req) ?: return@route noCaller()
        val rows = user.list("inquiries").objects().sortedByDescending { it.get("board_seq").asInt }.map { q -> q.deepCopy().apply { remove("replies") } }
        page(jsonArray(rows), req.int("page_index", 1), req.int("record_count_per_page", 20))
    }
    route("/api/inquiry/getInquiryApp") { req ->
        caller(req) ?: return@route noCaller()
        inquiry(req)?.let { ok(it.deepCopy().apply { remove("replies") }) } ?: fail("5002", "This inquiry is no longer there")
    }
    route("/api/inquiry/getInquiryListReplyApp") { req ->
        caller(req) ?: return@route noCaller()
        val q = inquiry(req) ?: return@route fail("5002", "This inquiry is no longer there")
        page(q.list("replies"), req.int("page_index", 1), req.int("record_count_per_page", 10))
    }
    route("/api/inquiry/instInquiryReplyApp") { req ->
        caller(req) ?: return@route noCaller()
        val q = inquiry(req) ?: return@route fail("5002", "This inquiry is no longer there")
        if (req.str("re_content").isNullOrBlank()) fail("9001", "re_content is missing")
        else ok(null).also { addReply(q, req.body.deepCopy().apply { remove("board_seq"); remove("reg_dt") }, null) }
    }
    route("api/common/s3Upload") { req ->
        val name = req.str("file")
        if (name == null || name !in files) fail("9001", "file is missing")
        else ok(JsonObject().apply { addProperty("file_url", "http://${req.headers["host"]}/files/${req.str("dir_type")}/$name") })
    }
    route("/api/event/getEventList") { req ->
        val state = if (req.str("event_type") == "3") "3" else "1"
        val events = board("events").map(::event).filter { it.text("board_stat") == state }.sortedByDescending { it.get("evt_st_dt").asLong }
        page(jsonArray(events), req.int("page_index", 1), req.int("record_count_per_page", 20))
    }
    route("/api/event/getEventInfo") { req ->
        board("events").firstOrNull { it.text("board_seq") == req.str("board_seq") }?.let { ok(JsonObject().apply { add("event", event(it)) }) }
            ?: fail("5002", "This event is no longer posted")
    }
}

/** An administrator answering inquiry [boardSeq] with [text]. */
fun StandInServer.answerInquiry(boardSeq: String, text: String) = synchronized(this) {
    val q = users.values.flatMap { it.list("inquiries").objects() }.first { it.text("board_seq") == boardSeq }
    addReply(q, JsonObject().apply { addProperty("re_content", text) }, "admin")
}
