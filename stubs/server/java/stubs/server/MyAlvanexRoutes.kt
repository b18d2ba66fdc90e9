// Part of the backend stand-in (see StandInServer): My Alvanex. A PIN check opens with its PKx-1
// request, which keeps a request token on the account and the keys the PIN pad needs as a push
// (pushFor) that the app fetches through the telecom echo. The check itself (PK7-2, PK11-3, PK14-2,
// PK16-2) proves the master sp after that token (pinCheck) and hands out a token the next steps prove
// it after: the new PIN (PK7-3), the bio keys (PK11-2), the restore mail and key (PK14-3/4) and the
// backup (PK8-1).
// The activity counts, the push setting and the nation list are served here too.
package stubs.server

import app.crypto.RandomText
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID
import java.util.concurrent.TimeUnit

fun StandInServer.myAlvanexRoutes() {
    for (pk in listOf("PK7", "PK11", "PK14", "PK16")) route("/process/${pk}Master001") { req -> openPush(req, pk) }
    route("/process/PK7Master002") { req ->
        proving(req, "request_token") { account ->
            ok(JsonObject().apply {
                addProperty("enc_partner_key", account.encOf("partner_key"))
                addProperty("enc_ubifill_key", account.encOf("ubifill_key"))
                addProperty("enc_partner_list", account.enc(gson.toJson(account.partners().entrySet().filter { it.value.asJsonObject.has("partner_sp") }.map { it.key })))
                addProperty("enc_auth_token", account.enc(account.newToken("auth_token")))
                account.get("bio_key")?.let { addProperty("enc_bio_key", account.enc(it.asString)) }
                addProperty("enc_access_token", account.newAccessToken())
            })
        }
    }
    route("/process/PK7Master003") { req ->
        proving(req, "auth_token", "enc_old_master_sp") { account ->
            // Each partner the server holds an sp of sends it old and new, after the partner key,
            // each with a 16-character random tail.
            val partnerKey = RandomText.AesDecryptor(account.get("partner_key").asString)
            val changes = JsonParser.parseString(account.dec(req.str("partner_li"))).asJsonArray.map { it.asJsonObject }
            val sps = changes.associate { it.get("client_id").asString to partnerKey.decrypt(it.get("enc_new_partner_sp").asString).dropLast(16) }
            if (changes.any { account.partners().getAsJsonObject(it.get("client_id").asString)?.get("partner_sp")?.asString != partnerKey.decrypt(it.get("enc_old_partner_sp").asString).dropLast(16) })
                return@proving fail("9002", "A partner's sp does not match")
            sps.forEach { (clientId, sp) -> account.partners().getAsJsonObject(clientId).addProperty("partner_sp", sp) }
            account.addProperty("master_sp", account.dec(req.str("enc_new_master_sp")).removePrefix(account.get("auth_token").asString))
            for (name in listOf("master_key", "ubifill_key", "partner_key", "backup_sp", "backup_data")) account.addProperty(name, account.dec(req.str("enc_$name")))
            account.addProperty("pwd_upd_dt", System.currentTimeMillis())
            account.remove("auth_token")
            ok(null)
        }
    }
    route("/process/PK11Master003") { req ->
        proving(req, "request_token") { account -> ok(resultToken(account)) }
    }
    route("/process/PK11Master002") { req ->
        val on = req.str("bio_enable_type") == "1"
        proving(req, if (on) "result_token" else "request_token") { account ->
            for (name in listOf("bio_public_key", "bio_push_key", "bio_key")) {
                if (on) account.addProperty(name, account.dec(req.str("enc_$name"))) else account.remove(name)
            }
            account.addProperty("bioinfo_use_yn", if (on) "Y" else "N")
            account.remove("result_token")
            ok(JsonObject().apply {
                if (on) addProperty("enc_partner_key", account.encOf("partner_key"))
                if (on) addProperty("enc_ubi_fill_key", account.encOf("ubifill_key"))
                addProperty("enc_access_token", account.newAccessToken())
            })
        }
    }
    route("/process/PK14Master002") { req ->
        proving(req, "request_token") { account -> ok(resultToken(account)) }
    }
    route("/process/PK14Master003") { req ->
        proving(req, "result_token") { account ->
            account.addProperty("mail_to", account.dec(req.str("enc_email")))
            account.addProperty("mail_expires_at", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5))
            account.addProperty("mail_confirmed", false)
            ok(JsonObject().apply { addProperty("enc_mail_token", account.enc(account.newToken("mail_token"))) })
        }
    }
    route("/process/PK14Master004") { req ->
        proving(req, "mail_token") { account ->
            // The new key's result ends in its hash4, which the backup password joins to the token PK14-2 gave.
            val restoreKey = account.dec(req.str("enc_restore_key"))
            when {
                System.currentTimeMillis() > account.get("mail_expires_at").asLong -> fail("0101", "The mail's time is over")
                !account.get("mail_confirmed").asBoolean -> fail("0103", "The mail has not been confirmed yet")
                account.dec(req.str("backup_pw")) != account.get("result_token")?.asString + restoreKey.takeLast(4) -> fail("9002", "The backup password does not match")
                else -> {
                    account.addProperty("restore_key", restoreKey)
                    account.addProperty("backup_data", account.dec(req.str("enc_backup_data")))
                    account.addProperty("restore_key_issue_dt", System.currentTimeMillis())
                    for (name in listOf("mail_token", "result_token")) account.remove(name)
                    ok(null)
                }
            }
        }
    }
    route("/process/PK16Master002") { req ->
        proving(req, "request_token") { account ->
            ok(resultToken(account).apply { addProperty("enc_ubifill_key", account.encOf("ubifill_key")) })
        }
    }
    route("/process/PK8Master001") { req ->
        proving(req, "result_token") { account ->
            account.addProperty("backup_data", account.dec(req.str("enc_backup_data")))
            ok(null)
        }
    }
    route("/api/user/getActivityInfo") { req ->
        val account = users[req.str("cus_cd") ?: ""] ?: return@route fail("0101", "Unknown user")
        ok(JsonObject().apply {
            addProperty("ptn_auth_cnt", account.list("auths").size().toString())
            addProperty("ptn_cnt", account.partners().size().toString())
            addProperty("restore_key_issue_dt", account.get("restore_key_issue_dt")?.asLong ?: 0L)
            addProperty("noti_cnt", alertFlags(account).entrySet().count { it.value.asString == "Y" }.toString())
            addProperty("pwd_upd_dt", account.get("pwd_upd_dt")?.asLong ?: 0L)
        })
    }
}

/** The user clicking the link in the restore-key mail last sent for [userCode]. */
fun StandInServer.confirmRestoreMail(userCode: String) = synchronized(this) { users.getValue(userCode).addProperty("mail_confirmed", true) }

/** A PKx-1: a new request token, and the push the echo hands out for it. */
private fun StandInServer.openPush(req: StandInServer.Request, pk: String): StandInServer.Answer {
    val account = users[req.str("user_code") ?: ""] ?: return fail("0101", "Unknown user")
    return pushFor(req.str("user_code")!!, account, JsonObject().apply { addProperty("about", pk) },
        "master_key" to account.get("master_key").asString, token = account.newToken("request_token"))
}

/**
 * Runs [then] when [field] holds the account's [token] followed by its master sp, under the shared
 * key (pinCheck); a missing token asks for the check again (0306).
 */
private fun StandInServer.proving(
    req: StandInServer.Request,
    token: String,
    field: String = "enc_master_sp",
    then: (JsonObject) -> StandInServer.Answer
): StandInServer.Answer {
    // The account is named by user code, or else by its access token.
    val account = users[req.str("user_code") ?: ""] ?: caller(req) ?: return fail("0101", "Unknown user")
    val expected = account.get(token)?.asString ?: return fail("0306", "Please check the alvanex again")
    val sent = try { account.dec(req.str(field)) } catch (e: Exception) { "" }
    pinCheck(account, sent, expected)?.let { return it }
    telecomPushes.remove(expected)
    return then(account)
}

/** After a PIN check: the request token is spent and a result token given for the next step. */
private fun resultToken(account: JsonObject) = JsonObject().apply {
    account.remove("request_token")
    addProperty("enc_result_token", account.enc(account.newToken("result_token")))
    addProperty("enc_access_token", account.newAccessToken())
}

private fun JsonObject.enc(value: String): String = RandomText.AesEncryptor(get("selsaren_key").asString).encrypt(value)

private fun JsonObject.encOf(name: String): String = enc(get(name).asString)

private fun JsonObject.dec(value: String?): String = RandomText.AesDecryptor(get("selsaren_key").asString).decrypt(value)

private fun JsonObject.newToken(name: String): String = UUID.randomUUID().toString().also { addProperty(name, it) }

private fun JsonObject.newAccessToken(): String = enc(newToken("access_token"))

