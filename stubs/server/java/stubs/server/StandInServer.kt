// Stand-in for the app's backend, which can't be had: a small HTTP server on 127.0.0.1 that answers
// the ApiService routes the app's jobs call. It keeps its state in memory and reads its lists from
// standin-data.json beside it; each answer is computed from the request and that state.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class StandInServer {
    /** One request as a route sees it: the JSON body (or the query of a GET) and the headers, named in lower case. */
    class Request(val body: JsonObject, val headers: Map<String, String>) {
        fun str(name: String): String? = body.get(name)?.takeUnless { it.isJsonNull }?.asString
        fun int(name: String, default: Int): Int = str(name)?.toIntOrNull() ?: default
    }

    /** A route's answer: the envelope's code and message, and its result. */
    class Answer(val code: String, val message: String, val result: JsonElement?)

    val data: JsonObject = javaClass.getResourceAsStream("standin-data.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }
    private val pristine: JsonObject = data.deepCopy()
    val gson = Gson()
    private val routes = HashMap<String, (Request) -> Answer>()
    private lateinit var server: HttpServer

    /** Every request the server has answered, oldest first, as "path body". */
    val received = ArrayList<String>()

    /** Push tokens by the device that sent them. */
    val pushTokens = HashMap<String, String>()

    /** System log entries the app sent. */
    val sysLogs = ArrayList<JsonObject>()

    /**
     * Routes that fail with the given code and message, for a job's error path. The code "HTTP"
     * answers the HTTP status in the message with no body; "offline" closes without an answer.
     */
    val failures = HashMap<String, Pair<String, String>>()

    /** Accounts by user code: each area's routes keep what they know of the user in its object. */
    val users = HashMap<String, JsonObject>()

    init {
        route("/api/common/appVersion/getCodeVersion") { req ->
            val app = data.getAsJsonObject("app_version")
            val code = req.int("app_code", 0)
            val updType = when {
                code < app.get("min_app_code").asInt -> "1"
                code < app.get("app_code").asInt -> "2"
                else -> "3"
            }
            ok(JsonObject().apply {
                add("app_info", JsonObject().apply {
                    addProperty("app_code", app.get("app_code").asString)
                    addProperty("app_version", app.get("app_version").asString)
                    addProperty("app_version_type", "1")
                    addProperty("upd_type", updType)
                })
            })
        }
        route("/api/user/updatePushToken") { req ->
            val token = req.str("push_token")
            if (token.isNullOrEmpty()) fail("9001", "push_token is missing")
            else {
                pushTokens[req.headers["device-id"] ?: ""] = token
                ok(null)
            }
        }
        route("/log/insertSysLog") { req ->
            sysLogs.add(req.body)
            ok(null)
        }
        route("/api/user/getMainInfo") { req ->
            ok(JsonObject().apply {
                add("banner", data.get("banners"))
                add("banner_sash", data.get("banner_sash"))
                add("category", data.get("categories"))
                add("pop_image", data.get("pop_images"))
                add("pop_text", data.get("pop_texts"))
                add("myalert", alertFlags(caller(req)))
            })
        }
        route("/api/user/getHomeChannelList") { _ -> page(data.getAsJsonArray("channels"), 1, Int.MAX_VALUE) }
        route("/api/user/getHomePartnerList") { req ->
            page(data.getAsJsonArray("home_partners"), req.int("page_index", 1), req.int("record_count_per_page", 5))
        }
    }

    init {
        signUpRoutes()
        restoreRoutes()
        boardRoutes()
        partnerRoutes()
        myAlvanexRoutes()
        settingRoutes()
        bioRoutes()
    }

    /** Forgets every account, request and change to the lists: the server as it started. */
    fun reset() = synchronized(this) {
        for (key in pristine.keySet()) data.add(key, pristine.get(key).deepCopy())
        synchronized(received) { received.clear() }
        listOf(pushTokens, failures, users, mailAuths, partnerSignIns, telecomPushes, files).forEach { it.clear() }
        sysLogs.clear()
    }

    fun route(path: String, handler: (Request) -> Answer) {
        routes[path.trimStart('/')] = handler
    }

    fun ok(result: JsonElement?) = Answer("0000", "success", result)

    fun fail(code: String, message: String) = Answer(code, message, null)

    /** One page of a list, with the total count and whether it is the last page. */
    fun page(all: JsonArray, index: Int, size: Int): Answer {
        val from = ((index - 1).toLong() * size).coerceAtMost(all.size().toLong()).toInt()
        val to = (from.toLong() + size).coerceAtMost(all.size().toLong()).toInt()
        val list = JsonArray().apply { for (i in from until to) add(all[i]) }
        return ok(JsonObject().apply {
            addProperty("cnt", all.size())
            addProperty("last_page", if (to >= all.size()) "Y" else "N")
            add("list", list)
        })
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL the app is to use. */
    fun start(): String {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
        return "http://127.0.0.1:${server.address.port}"
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        // An uploaded file, at the address s3Upload handed out for it.
        if (path.startsWith("files/")) synchronized(this) { files[path.substringAfterLast('/')] }.let { bytes ->
            exchange.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
            bytes?.let { exchange.responseBody.use { out -> out.write(it) } }
            return exchange.close()
        }
        if (exchange.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("multipart/")) exchange.setStreams(formAsJson(exchange), null)
        val text = exchange.requestBody.reader().readText()
        val body = when {
            exchange.requestMethod == "GET" -> JsonObject().apply {
                exchange.requestURI.rawQuery?.split('&')?.filter { it.contains('=') }?.forEach {
                    val (k, v) = it.split('=', limit = 2)
                    addProperty(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"))
                }
            }
            text.isBlank() -> JsonObject()
            else -> JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
        }
        synchronized(received) { received.add("/$path $body") }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
        val failure = failures["/$path"]
        if (failure?.first == "HTTP") return exchange.run { sendResponseHeaders(failure.second.toInt(), -1); close() }
        if (failure?.first == "offline") return exchange.close()
        val handler = routes[path]
        val result = when {
            failure != null -> fail(failure.first, failure.second)
            handler == null -> null
            else -> synchronized(this) { handler(Request(body, headers)) }
        }
        val bytes = if (result == null) ByteArray(0) else gson.toJson(JsonObject().apply {
            addProperty("code", result.code)
            addProperty("message", result.message)
            add("result", result.result)
        }).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(if (result == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    /** E-mail confirmations under way, by address: the mailed token, its expiry, whether its link was clicked, and the sign-up it leads to. */
    val mailAuths = HashMap<String, JsonObject>()

    /** Sign-ins partners have asked for, by the token their link or QR code carries: the partner (none for the service itself) and who approved it. */
    val partnerSignIns = HashMap<String, JsonObject>()

    /** Push data waiting for the telecom echo, by the request token it was issued under: the user, what it is for ("about") and the data ("push"). */
    val telecomPushes = LinkedHashMap<String, JsonObject>()

    /** Files uploaded in multipart forms, by the name the form's field was given in their place. */
    val files = HashMap<String, ByteArray>()

    /** A multipart form as a JSON object of its fields, each file kept in [files] under a new name that its field then holds. */
    private fun formAsJson(exchange: HttpExchange): java.io.InputStream {
        val boundary = "--" + exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=").trim('"')
        val form = JsonObject()
        // ISO-8859-1 maps each byte to one char and back, so a file's bytes come through unchanged.
        for (part in String(exchange.requestBody.readBytes(), Charsets.ISO_8859_1).split(boundary).drop(1).dropLast(1)) {
            val (head, body) = part.removePrefix("\r\n").removeSuffix("\r\n").split("\r\n\r\n", limit = 2)
            val name = Regex("\\bname=\"([^\"]*)\"").find(head)!!.groupValues[1]
            val fileName = Regex("filename=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            val bytes = body.toByteArray(Charsets.ISO_8859_1)
            if (fileName == null) form.addProperty(name, String(bytes, Charsets.UTF_8))
            else (java.util.UUID.randomUUID().toString() + "." + fileName.substringAfterLast('.')).let { files[it] = bytes; form.addProperty(name, it) }
        }
        return gson.toJson(form).byteInputStream()
    }
}
