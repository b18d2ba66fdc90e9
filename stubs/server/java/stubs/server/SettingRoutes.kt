// Part of the backend stand-in (see StandInServer): settings, language, the terms list and
// withdrawal. A request's user is the account whose access token it carries. Withdrawal is checked
// the way every PIN check is: PK19Master001 hands out a request token and the address of the
// telecom echo, the echo answers with the push data (that token and the master key, under the key
// shared with the app), and PK19Master002 takes the token joined to the master sp that the PIN
// opened, and removes the account.
package stubs.server

import app.crypto.RandomText
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.UUID

/** Wrong PINs after which an account is locked. */
private const val MAX_PIN_FAILS = 5

/** The account (user code and object) whose access token [req] carries, or null. */
private fun StandInServer.userOf(req: StandInServer.Request) =
    users.entries.firstOrNull { req.headers["access-token"] != null && it.value.get("access_token")?.asString == req.headers["access-token"] }

private fun StandInServer.expired() = fail("0102", "The session has expired. Please sign in again.")

fun StandInServer.settingRoutes() {
    route("api/user/getSettingList") { req ->
        val (userCode, user) = userOf(req) ?: return@route expired()
        ok(JsonObject().apply {
            addProperty("cus_cd", userCode)
            addProperty("push_mrk_yn", user.get("push_mrk_yn")?.asString ?: "Y")
            add("reg_dt", user.get("reg_dt"))
            add("upd_dt", user.get("upd_dt"))
        })
    }
    route("api/user/updateSetting") { req ->
        val user = userOf(req)?.value ?: return@route expired()
        val pushYn = req.str("push_mrk_yn")
        if (pushYn != "Y" && pushYn != "N") return@route fail("9001", "push_mrk_yn must be Y or N")
        user.addProperty("push_mrk_yn", pushYn)
        user.addProperty("upd_dt", System.currentTimeMillis().toString())
        ok(null)
    }
    route("api/user/updateLang") { req ->
        val user = userOf(req)?.value ?: return@route expired()
        val language = req.str("language_code")
        if (language.isNullOrEmpty()) return@route fail("9001", "language_code is missing")
        user.addProperty("language", language)
        ok(null)
    }
    route("api/common/user/getRevokedReasonList") { _ ->
        ok(JsonObject().apply { add("revokedReasonList", data.get("revoked_reasons")) })
    }
    route("/process/PK19Master001") { req ->
        val userCode = req.str("user_code") ?: ""
        val user = users[userCode] ?: return@route fail("0104", "There is no such user")
        if (req.str("enc_used_type") != userCode + "1") return@route fail("9001", "enc_used_type is wrong")
        val token = UUID.randomUUID().toString().replace("-", "")
        user.addProperty("req_token", token)
        ok(JsonObject().apply {
            addProperty("enc_request_token", RandomText.AesEncryptor(user.get("selsaren_key").asString).encrypt(token))
            addProperty("app_call_url", "/api/telecom/echo")
        })
    }
    // The telecom echo: the push data of the request token last handed out, under the shared key.
    route("/api/telecom/echo") { req ->
        val user = users[req.str("user_code") ?: ""]
        val token = req.str("req_token")
        if (user == null || token == null || user.get("req_token")?.asString != token) return@route fail("0101", "The request is no longer valid")
        val aes = RandomText.AesEncryptor(user.get("selsaren_key").asString)
        val push = JsonObject().apply {
            addProperty("enc_request_token", aes.encrypt(token))
            for (name in listOf("master_key", "partner_key", "ubifill_key", "bio_push_key")) {
                user.get(name)?.let { addProperty("enc_$name", aes.encrypt(it.asString)) }
            }
        }
        ok(JsonObject().apply {
            addProperty("req_token", token)
            addProperty("auth_data", aes.encrypt(gson.toJson(push)))
        })
    }
    route("/process/PK19Master002") { req ->
        val userCode = req.str("user_code") ?: ""
        val user = users[userCode] ?: return@route fail("0104", "There is no such user")
        val token = user.get("req_token")?.asString ?: return@route fail("0101", "The request is no longer valid")
        val sent = try {
            RandomText.AesDecryptor(user.get("selsaren_key").asString).decrypt(req.str("enc_master_sp"))
        } catch (e: Exception) {
            return@route fail("9002", "enc_master_sp can't be read")
        }
        if (!sent.startsWith(token)) return@route fail("0101", "The request is no longer valid")
        if (req.str("revoked_cd").isNullOrEmpty()) return@route fail("9001", "revoked_cd is missing")
        if (sent.removePrefix(token) != user.get("master_sp").asString) {
            val fails = (user.get("master_fail_cnt")?.asInt ?: 0) + 1
            user.addProperty("master_fail_cnt", fails)
            if (fails >= MAX_PIN_FAILS) {
                user.addProperty("state", "locked")
                return@route fail("0303", "The account is locked")
            }
            return@route StandInServer.Answer("0302", "The PIN is wrong", JsonObject().apply { addProperty("master_fail_cnt", fails.toString()) })
        }
        users.remove(userCode)
        ok(null)
    }
}
