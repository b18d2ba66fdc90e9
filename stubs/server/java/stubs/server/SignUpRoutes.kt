// Part of the backend stand-in (see StandInServer): signing up. An e-mail is checked (PK1-1), a
// confirmation mail goes out with a token good for five minutes (PK1-2), and once its link has been
// clicked (confirmMail) the app gets a new user code under the key it sends (PK1-3); the name
// (PK1-6) and the keys made from the PIN (PK1-4) then make the account in users.
package stubs.server

import app.crypto.RandomText
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.TimeUnit

fun StandInServer.signUpRoutes() {
    route("/process/PK1Master001") { req ->
        val email = req.str("pk_id")
        val account = users.values.firstOrNull { it.get("email")?.asString == email }
        when {
            email.isNullOrEmpty() -> fail("9001", "pk_id is missing")
            account == null -> ok(null)
            // A known e-mail: a locked account gets 0303, an active one 0100 (restore).
            else -> fail(if (account.isLocked()) "0303" else "0100", "$email is already registered")
        }
    }
    route("/process/PK1Master002") { req ->
        val email = req.str("pk_id")
        if (email.isNullOrEmpty()) return@route fail("9001", "pk_id is missing")
        val token = UUID.randomUUID().toString()
        mailAuths[email] = JsonObject().apply {
            addProperty("auth_token", token)
            addProperty("expires_at", System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5))
            addProperty("confirmed", false)
        }
        ok(JsonObject().apply { addProperty("auth_token", token) })
    }
    route("/process/PK1Master003") { req ->
        val auth = mailAuths[req.str("pk_id") ?: ""]
        val key = req.str("selsaren_key")
        when {
            auth == null || auth.get("auth_token").asString != req.str("auth_token") -> fail("0101", "This confirmation mail is no longer valid")
            System.currentTimeMillis() > auth.get("expires_at").asLong -> fail("0101", "The time to confirm the e-mail is over")
            !auth.get("confirmed").asBoolean -> fail("0103", "The e-mail has not been confirmed yet")
            key.isNullOrEmpty() -> fail("9001", "selsaren_key is missing")
            else -> {
                val userCode = auth.get("user_code")?.asString ?: UUID.randomUUID().toString().replace("-", "").take(16)
                auth.addProperty("user_code", userCode)
                auth.addProperty("selsaren_key", key)
                ok(JsonObject().apply { addProperty("enc_user_code", RandomText.AesEncryptor(key).encrypt(userCode)) })
            }
        }
    }
    route("/process/PK1Master006") { req ->
        val auth = mailAuths[req.str("pk_id") ?: ""]
        if (auth?.get("user_code") == null) return@route fail("0106", "The sign-up has run out. Please start again.")
        auth.addProperty("nick_name", req.str("nick_name"))
        auth.addProperty("language", req.str("language"))
        ok(null)
    }
    route("/process/PK1Master004") { req ->
        val userCode = req.str("user_code")
        val (email, auth) = mailAuths.entries.firstOrNull { it.value.get("user_code")?.asString == userCode }
            ?: return@route fail("0106", "The sign-up has run out. Please start again.")
        val key = auth.get("selsaren_key").asString
        val account = JsonObject().apply { addProperty("email", email); addProperty("selsaren_key", key); add("nick_name", auth.get("nick_name")) }
        // What came encrypted under the shared key is kept as the app made it, without "enc_".
        try {
            for ((name, value) in req.body.entrySet()) {
                if (name.startsWith("enc_")) account.addProperty(name.removePrefix("enc_"), RandomText.AesDecryptor(key).decrypt(value.asString))
                else account.add(name, value)
            }
        } catch (e: Exception) {
            return@route fail("9002", "The keys can't be read")
        }
        account.addProperty("device_id", UUID.randomUUID().toString())
        account.addProperty("pwd_upd_dt", System.currentTimeMillis())
        account.addProperty("access_token", UUID.randomUUID().toString())
        users[userCode!!] = account
        mailAuths.remove(email)
        val aes = RandomText.AesEncryptor(key)
        ok(JsonObject().apply {
            addProperty("enc_device_id", aes.encrypt(account.get("device_id").asString))
            addProperty("enc_access_token", aes.encrypt(account.get("access_token").asString))
        })
    }
    route("api/user/terms/list") { _ -> ok(JsonObject().apply { add("list", data.get("terms")) }) }
    route("api/common/nation/getNationList") { _ -> ok(JsonObject().apply { add("nation_info", data.get("nations")) }) }
}

/** The user clicking the link in the confirmation mail last sent to [email]. */
fun StandInServer.confirmMail(email: String) = synchronized(this) { mailAuths.getValue(email).addProperty("confirmed", true) }
