// Part of the backend stand-in (see StandInServer): settings, language, the terms list and
// withdrawal. A request's user is the account whose access token it carries. Withdrawal is checked
// the way every PIN check is: PK19Master001 hands out a request token and the address of the
// telecom echo (pushFor), the echo answers with the push data (that token and the master key, under
// the key shared with the app), and PK19Master002 takes the token joined to the master sp that the
// PIN opened (pinCheck), and removes the account.
package stubs.server

import app.crypto.RandomText
import com.google.gson.JsonObject
import java.util.UUID

fun StandInServer.settingRoutes() {
    route("api/user/getSettingList") { req ->
        val user = caller(req) ?: return@route noCaller()
        val userCode = users.entries.first { it.value === user }.key
        ok(JsonObject().apply {
            addProperty("cus_cd", userCode)
            addProperty("push_mrk_yn", user.get("push_mrk_yn")?.asString ?: "Y")
            add("reg_dt", user.get("reg_dt"))
            add("upd_dt", user.get("upd_dt"))
        })
    }
    route("api/user/updateSetting") { req ->
        val user = caller(req) ?: return@route noCaller()
        val pushYn = req.str("push_mrk_yn")
        if (pushYn != "Y" && pushYn != "N") return@route fail("9001", "push_mrk_yn must be Y or N")
        user.addProperty("push_mrk_yn", pushYn)
        user.addProperty("upd_dt", System.currentTimeMillis().toString())
        ok(null)
    }
    route("api/user/updateLang") { req ->
        val user = caller(req) ?: return@route noCaller()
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
        pushFor(userCode, user, JsonObject().apply { addProperty("about", "withdrawal") }, "master_key" to user.get("master_key").asString, token = token)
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
        if (req.str("revoked_cd").isNullOrEmpty()) return@route fail("9001", "revoked_cd is missing")
        pinCheck(user, sent, token)?.let { return@route it }
        telecomPushes.remove(token)
        users.remove(userCode)
        ok(null)
    }
}
