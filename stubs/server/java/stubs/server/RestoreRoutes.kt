// Part of the backend stand-in (see StandInServer).
package stubs.server

import app.crypto.RandomText.AesDecryptor
import app.crypto.RandomText.AesEncryptor
import com.google.gson.JsonObject
import java.util.UUID

/**
 * Restore on a new device (PK9-1, PK9-2) and the PIN login (PK10-1, whose push the telecom echo
 * hands out, and PK2-1). They work on the account in [StandInServer.users]: email, selsaren_key
 * (shared with the app at sign-up), master_key and master_sp (the master table's key and the PIN's
 * sp through it), backup_pw, backup_sp and backup_data (the backup as the restore key encrypts it),
 * and what these routes keep: the live request token, access token, device id and the restore's
 * fail and lock counts. A restore lifts the PIN lock.
 */
fun StandInServer.restoreRoutes() {
    fun JsonObject.s(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
    fun JsonObject.n(name: String): Long = get(name)?.asLong ?: 0
    fun JsonObject.seal(value: String?) = AesEncryptor(s("selsaren_key")).encrypt(value)
    fun JsonObject.open(value: String?) = AesDecryptor(s("selsaren_key")).decrypt(value)
    /** A new request token for the account's next step; it lives five minutes. */
    fun JsonObject.issue() = UUID.randomUUID().toString().also {
        addProperty("req_token", it)
        addProperty("req_token_at", System.currentTimeMillis())
    }
    fun JsonObject.token() = s("req_token")?.takeIf { System.currentTimeMillis() - n("req_token_at") < 300_000 }
    fun user(req: StandInServer.Request) = users[req.str("user_code") ?: ""]
    fun answer(code: String, message: String, name: String, value: Long) =
        StandInServer.Answer(code, message, JsonObject().apply { addProperty(name, value.toString()) })

    route("/process/PK9Master001") { req ->
        val user = users.values.firstOrNull { it.s("email") == req.str("cus_id") && it.s("backup_pw") == req.str("backup_pw") }
            ?: return@route fail("0106", "no backup matches this restore key")
        ok(JsonObject().apply {
            addProperty("enc_req_token", user.seal(user.issue()))
            addProperty("enc_backup_data", user.s("backup_data"))
            addProperty("enc_master_key", user.seal(user.s("master_key")))
        })
    }
    route("/process/PK9Master002") { req ->
        val user = user(req) ?: return@route fail("0104", "no such user")
        if (System.currentTimeMillis() < user.n("restore_locked_until")) return@route answer("0311", "restore is locked", "restore_lock_cnt", user.n("restore_lock_cnt"))
        val token = user.token()
        val old = user.open(req.str("enc_old_backup_sp"))
        if (token == null) return@route fail("0101", "the restore request has run out")
        if (user.open(req.str("enc_backup_pw")) != user.s("backup_pw")) return@route fail("0106", "no backup matches this restore key")
        if (old != token + user.s("backup_sp")) {
            val fails = user.n("restore_fail_cnt") + 1
            user.addProperty("restore_fail_cnt", fails % 5)
            if (fails < 5) return@route answer("0110", "wrong PIN", "fail_count", fails)
            val locks = user.n("restore_lock_cnt") + 1
            user.addProperty("restore_lock_cnt", locks)
            if (locks > 3) return@route fail("0325", "restore is locked for good")
            user.addProperty("restore_locked_until", System.currentTimeMillis() + listOf(1L, 7L, 10L)[locks.toInt() - 1] * 86_400_000)
            return@route answer("0311", "restore is locked", "restore_lock_cnt", locks)
        }
        user.remove("req_token")
        user.addProperty("backup_sp", user.open(req.str("enc_new_backup_sp")).removePrefix(token))
        user.addProperty("backup_data", user.open(req.str("enc_backup_data")))
        user.addProperty("restore_fail_cnt", 0)
        // A restore, to a new device or to unlock this one, lifts the PIN lock.
        user.addProperty("master_fail_cnt", 0)
        user.remove("state")
        user.addProperty("access_token", UUID.randomUUID().toString())
        user.addProperty("device_id", UUID.randomUUID().toString())
        req.str("enc_push_token")?.let { pushTokens[user.s("device_id")!!] = user.open(it) }
        ok(JsonObject().apply {
            addProperty("enc_access_token", user.seal(user.s("access_token")))
            addProperty("enc_device_id", user.seal(user.s("device_id")))
        })
    }
    route("/process/PK10Master001") { req ->
        val user = user(req) ?: return@route fail("0104", "no such user")
        pushFor(req.str("user_code")!!, user, JsonObject().apply { addProperty("about", "login") }, "master_key" to user.s("master_key")!!, token = user.issue())
    }
    route("/process/PK2Master001") { req ->
        val user = user(req) ?: return@route fail("0104", "no such user")
        val token = user.token() ?: return@route fail("0101", "the request has run out")
        pinCheck(user, user.open(req.str("enc_master_sp")), token)?.let { return@route it }
        user.remove("req_token")
        telecomPushes.remove(token)
        user.addProperty("access_token", UUID.randomUUID().toString())
        ok(JsonObject().apply { addProperty("enc_access_token", user.seal(user.s("access_token"))) })
    }
}
