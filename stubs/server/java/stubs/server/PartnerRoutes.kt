// Part of the backend stand-in (see StandInServer): partners. The partner services, their categories
// and brand pages come from the data file. A partner asks for a sign-in (partnerAsksSignIn) and hands
// the user a link or QR code with its token; the app names the token (PK4-2), fetches the push data
// through the telecom echo and answers with the PIN: PK4-3 for a partner, whose key the app holds,
// PK18-3 for the service itself; each sign-in is recorded in the account's "auths". Registering with
// a partner (PK6-1..3) gives the app the partner's key wrapped in a key pair the app makes, and leaves
// the partner its share of the user's data. The account keeps its partners in one shape, "partners":
// by client id, each with its reg_dt, partner_key, partner_sp (the PIN as the partner's table encodes
// it) and ubifill.
package stubs.server

import app.crypto.RandomText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher

/** The path the push data of every PKxMaster001/PK4Master002 answer points the app at. */
const val TELECOM_ECHO = "/telecom/echo"

/** Wrong PINs in a row after which the account locks. */
private const val PIN_TRIES = 5

fun StandInServer.partnerRoutes() {
    telecomEchoRoute()
    route("/api/partner/getPartnerDetail") { req ->
        val partner = partner(req.str("client_id")) ?: return@route fail("0309", "There is no such partner")
        ok(JsonObject().apply {
            add("ptn_info", partner.deepCopy().apply { if (!has("ubf_info")) add("ubf_info", JsonArray()) })
            add("term", data.get("partner_term"))
        })
    }
    route("/api/partner/getPartnerInfo") { req ->
        val category = data.getAsJsonArray("categories").map { it.asJsonObject }.firstOrNull { it.get("cate_no").asString == req.str("cate_no") }
            ?: return@route fail("5002", "There is no such category")
        val country = data.getAsJsonArray("partner_countries")[req.int("filter", 0)].asString
        val user = users[req.str("cus_cd") ?: ""]
        val list = data.getAsJsonArray("partners").map { it.asJsonObject }
            .filter { it.get("cate_no").asString == category.get("cate_no").asString && (country.isEmpty() || it.get("country").asString == country) }
            .let { found ->
                when (req.str("sort")) {
                    // The most used first: the user's sign-ins with each.
                    "2" -> (user?.list("auths") ?: JsonArray()).groupingBy { it.asJsonObject.get("client_id").asString }.eachCount()
                        .let { uses -> found.sortedByDescending { uses[it.get("client_id").asString] ?: 0 } }
                    "3" -> found.sortedBy { it.get("service_name").asString }
                    else -> found.sortedByDescending { it.get("reg_dt").asString }
                }
            }
            .map { it.deepCopy().apply { addProperty("joined", if (user?.partners()?.has(it.get("client_id").asString) == true) "Y" else "N") } }
        page(JsonArray().apply { list.forEach { add(it) } }, req.int("page_index", 1), req.int("record_count_per_page", 20)).also {
            (it.result as JsonObject).apply {
                add("cate_info", category.get("desc"))
                add("cate_icon", category.get("icon_full_path"))
                add("myalert", alertFlags(user))
            }
        }
    }
    route("api/user/getHomePartner") { req ->
        val seq = req.str("seq")
        val partner = data.getAsJsonArray("home_partners").map { it.asJsonObject }.firstOrNull { it.get("seq").asString == seq }
            ?: return@route fail("5002", "There is no such brand")
        val detail = partner.deepCopy()
        data.getAsJsonObject("brand_details").getAsJsonObject(seq)?.entrySet()?.forEach { (name, value) -> detail.add(name, value) }
        ok(JsonObject().apply { add("data", detail) })
    }
    route("/process/PK6Master001") { req ->
        val userCode = req.str("user_code") ?: ""
        val account = users[userCode] ?: return@route fail("0104", "There is no such user")
        val partner = partner(req.str("client_id")) ?: return@route fail("0309", "There is no such partner")
        pushFor(userCode, account, JsonObject().apply { addProperty("about", "partner_registration"); add("client_id", partner.get("client_id")) },
            "partner_key" to account.get("partner_key").asString, "master_key" to account.get("master_key").asString,
            "ubifill_key" to account.get("ubifill_key").asString, "client_id" to partner.get("client_id").asString)
    }
    route("/process/PK6Master002") { req ->
        val userCode = req.str("user_code") ?: ""
        val account = users[userCode] ?: return@route fail("0104", "There is no such user")
        val aes = RandomText.AesDecryptor(account.get("selsaren_key").asString)
        // enc_req_token holds the request token with the master sp after it.
        val text = aes.decrypt(req.str("enc_req_token"))
        val (token, pending) = telecomPushes.entries.lastOrNull { (_, push) ->
            push.get("user_code").asString == userCode && push.get("about").asString == "partner_registration"
        } ?: return@route fail("0105", "The request has expired")
        pinCheck(account, text, token)?.let { return@route it }
        val partnerKey = RandomText.randomString(32)
        val resultToken = RandomText.randomKey()
        pending.addProperty("partner_key", partnerKey)
        pending.addProperty("result_token", resultToken)
        val wrapped = Cipher.getInstance("RSA/ECB/PKCS1Padding").run {
            init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(aes.decrypt(req.str("public_key"))))))
            Base64.getEncoder().encodeToString(doFinal(partnerKey.toByteArray()))
        }
        val enc = RandomText.AesEncryptor(account.get("selsaren_key").asString)
        ok(JsonObject().apply {
            addProperty("enc_partner_client_key", enc.encrypt(wrapped))
            addProperty("enc_result_token", enc.encrypt(resultToken))
            addProperty("enc_ubi_fill_key", enc.encrypt(account.get("ubifill_key").asString))
            addProperty("enc_access_token", enc.encrypt(account.get("access_token").asString))
        })
    }
    route("/process/PK6Master003") { req ->
        val userCode = req.str("user_code") ?: ""
        val account = users[userCode] ?: return@route fail("0104", "There is no such user")
        val aes = RandomText.AesDecryptor(account.get("selsaren_key").asString)
        val resultToken = aes.decrypt(req.str("result_token"))
        val (token, pending) = telecomPushes.entries.firstOrNull { (_, push) ->
            push.get("user_code").asString == userCode && push.get("result_token")?.asString == resultToken && push.get("client_id").asString == req.str("client_id")
        } ?: return@route fail("0105", "The request has expired")
        val partnerKey = RandomText.AesDecryptor(pending.get("partner_key").asString)
        account.addProperty("backup_data", aes.decrypt(req.str("enc_backup_data")))
        join(account, req.str("client_id")!!, pending.get("partner_key").asString,
            partnerKey.decrypt(aes.decrypt(req.str("partner_sp"))), partnerKey.decrypt(aes.decrypt(req.str("ubifill"))))
        telecomPushes.remove(token)
        ok(null)
    }
    route("/process/PK4Master002") { req ->
        val userCode = req.str("user_code") ?: ""
        val account = users[userCode] ?: return@route fail("0104", "There is no such user")
        val signIn = partnerSignIns[req.str("req_token") ?: ""]
        if (signIn == null || signIn.has("approved_by")) return@route fail("1005", "This code is not valid. Check it and try again.")
        val partner = partner(signIn.get("client_id")?.asString)
        val clientId = partner?.get("client_id")?.asString ?: ""
        val service = partner ?: data.getAsJsonObject("own_service")
        val answer = pushFor(userCode, account, JsonObject().apply { addProperty("about", "sign_in"); addProperty("sign_in", req.str("req_token")); addProperty("client_id", clientId) },
            "used_type" to (if (partner == null) "12" else "4"), "partner_key" to account.get("partner_key").asString,
            "master_key" to account.get("master_key").asString, "stat_token" to signIn.get("stat_token").asString, "client_id" to clientId)
        (answer.result as JsonObject).apply {
            addProperty("client_id", clientId)
            add("app_name", service.get("service_name"))
            add("icon_full_path", service.get("icon_full_path"))
        }
        answer
    }
    route("/process/PK4Master003") { req -> signInWithPin(req, req.str("enc_req_token")) }
    route("/process/PK18Master003") { req -> signInWithPin(req, req.str("enc_master_sp")) }
}

/**
 * The telecom echo: the app GETs it with its user code and the request token it was given, and gets
 * the push data kept under that token, encrypted with the key it shares with the server.
 */
fun StandInServer.telecomEchoRoute() {
    route(TELECOM_ECHO) { req ->
        val token = req.str("req_token") ?: ""
        val pending = telecomPushes[token]?.takeIf { it.get("user_code").asString == req.str("user_code") }
            ?: return@route fail("0105", "The request has expired")
        val key = users.getValue(pending.get("user_code").asString).get("selsaren_key").asString
        ok(JsonObject().apply {
            addProperty("req_token", token)
            addProperty("auth_data", RandomText.AesEncryptor(key).encrypt(pending.getAsJsonObject("push").toString()))
        })
    }
}

/** A partner asking to sign a user in ([clientId] null: the service itself); returns the token its link or QR code carries. */
fun StandInServer.partnerAsksSignIn(clientId: String?): String = synchronized(this) {
    val token = UUID.randomUUID().toString().replace("-", "").take(16)
    partnerSignIns[token] = JsonObject().apply {
        clientId?.let { addProperty("client_id", it) }
        addProperty("stat_token", UUID.randomUUID().toString())
    }
    token
}

fun StandInServer.partner(clientId: String?) =
    data.getAsJsonArray("partners").map { it.asJsonObject }.firstOrNull { it.get("client_id").asString == clientId }

/** The partners the account has joined, by client id. */
fun JsonObject.partners(): JsonObject = getAsJsonObject("partners") ?: JsonObject().also { add("partners", it) }

/** The account's array [name], made empty when it has none. */
fun JsonObject.list(name: String): JsonArray = getAsJsonArray(name) ?: JsonArray().also { add(name, it) }

/** [partnerSp] and [ubifill] come as the app sends them, each with the 16-character salt after it, which is not kept. */
private fun join(account: JsonObject, clientId: String, partnerKey: String, partnerSp: String, ubifill: String) {
    account.partners().add(clientId, JsonObject().apply {
        addProperty("reg_dt", System.currentTimeMillis())
        addProperty("partner_key", partnerKey)
        addProperty("partner_sp", partnerSp.dropLast(16))
        addProperty("ubifill", ubifill.dropLast(16))
    })
}

/**
 * Every PIN check's push: keeps [fields] as push data (each under the user's key, named enc_*, with
 * the bio push key and a bio token when biometrics are on) for the echo under [token], and answers
 * with the token and the echo's path.
 */
fun StandInServer.pushFor(userCode: String, account: JsonObject, about: JsonObject, vararg fields: Pair<String, String>, token: String = RandomText.randomKey()): StandInServer.Answer {
    val enc = RandomText.AesEncryptor(account.get("selsaren_key").asString)
    telecomPushes[token] = about.apply {
        addProperty("user_code", userCode)
        add("push", JsonObject().apply {
            addProperty("enc_request_token", enc.encrypt(token))
            for ((name, value) in fields) if (value.isNotEmpty()) addProperty("enc_$name", enc.encrypt(value))
            for ((name, value) in bioPush(account)) addProperty("enc_$name", enc.encrypt(value))
        })
    }
    return ok(JsonObject().apply {
        addProperty("enc_request_token", enc.encrypt(token))
        addProperty("app_call_url", TELECOM_ECHO)
    })
}

/** The one lock state: set by the fifth wrong PIN in a row, lifted by a restore (PK9-2). */
fun JsonObject.isLocked() = get("state")?.asString == "locked"

/**
 * Every PIN check: null when [sent] is [token] followed by the account's master sp; otherwise counts
 * the failure and answers 0302 with the count, or 0303 once the account locks. A locked account
 * ("state" locked) is refused until a restore lifts the lock.
 */
fun StandInServer.pinCheck(account: JsonObject, sent: String, token: String = ""): StandInServer.Answer? {
    if (account.isLocked()) return fail("0303", "The account is locked")
    if (sent == token + account.get("master_sp").asString) {
        account.addProperty("master_fail_cnt", 0)
        return null
    }
    val count = (account.get("master_fail_cnt")?.asInt ?: 0) + 1
    account.addProperty("master_fail_cnt", count)
    if (count >= PIN_TRIES) {
        account.addProperty("state", "locked")
        return fail("0303", "The account is locked")
    }
    return StandInServer.Answer("0302", "The PIN is wrong", JsonObject().apply { addProperty("master_fail_cnt", count.toString()) })
}

/**
 * PK4-3 and PK18-3: [wrapped] is the master sp under the request token of the user's sign-in, then
 * under the shared key. A partner's sign-in also carries the partner sp, the PIN as the partner's table
 * encodes it followed by the request token, under the partner's key and then the shared key.
 */
private fun StandInServer.signInWithPin(req: StandInServer.Request, wrapped: String?): StandInServer.Answer {
    val userCode = req.str("user_code") ?: ""
    val account = users[userCode] ?: return fail("0104", "There is no such user")
    val aes = RandomText.AesDecryptor(account.get("selsaren_key").asString)
    val (token, pending) = telecomPushes.entries.lastOrNull { it.value.get("user_code").asString == userCode && it.value.get("about").asString == "sign_in" }
        ?: return fail("0105", "The request has expired")
    val masterSp = try {
        RandomText.AesDecryptor(token).decrypt(aes.decrypt(wrapped))
    } catch (e: Exception) {
        return fail("0105", "The request has expired")
    }
    pinCheck(account, masterSp)?.let { return it }
    val clientId = pending.get("client_id").asString
    if (clientId.isNotEmpty()) {
        val joined = account.partners().getAsJsonObject(clientId) ?: return fail("0309", "The partner is not registered")
        val partnerSp = RandomText.AesDecryptor(joined.get("partner_key").asString).decrypt(aes.decrypt(req.str("enc_partner_sp")))
        if (partnerSp != joined.get("partner_sp").asString + token) {
            return fail("0309", "The partner could not confirm the PIN")
        }
    }
    telecomPushes.remove(token)
    partnerSignIns.getValue(pending.get("sign_in").asString).addProperty("approved_by", userCode)
    account.list("auths").add(JsonObject().apply { addProperty("client_id", clientId); addProperty("auth_dt", System.currentTimeMillis()) })
    val enc = RandomText.AesEncryptor(account.get("selsaren_key").asString)
    val partner = partner(clientId)
    return ok(JsonObject().apply {
        addProperty("enc_access_token", enc.encrypt(account.get("access_token").asString))
        addProperty("and_uri", partner?.get("and_uri")?.asString)
        addProperty("ios_uri", partner?.get("ios_uri")?.asString)
    })
}
