// Part of the backend stand-in (see StandInServer): the biometric check (PK12-1). With biometrics on,
// the account holds the bio keys PK11-2 keeps (bio_public_key, bio_push_key, bio_key), and each push
// carries the bio push key and a new bio token (bioPush). The app signs the token with its bio private
// key; a signature the bio public key opens to the token is answered with the bio key, which opens the
// device's bio copy of the master sp.
package stubs.server

import app.crypto.RandomText
import com.google.gson.JsonObject
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

fun StandInServer.bioRoutes() {
    route("/process/PK12Master001") { req ->
        val userCode = req.str("user_code") ?: ""
        val account = users[userCode] ?: return@route fail("0104", "There is no such user")
        if (account.isLocked()) return@route fail("0303", "The account is locked")
        val publicKey = account.get("bio_public_key")?.asString ?: return@route fail("0312", "Biometric login is off")
        val aes = RandomText.AesDecryptor(account.get("selsaren_key").asString)
        val token = aes.decrypt(req.str("enc_req_token"))
        if (telecomPushes[token]?.get("user_code")?.asString != userCode) return@route fail("0101", "The request has expired")
        val signed = try {
            Cipher.getInstance("RSA/ECB/PKCS1Padding").run {
                init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))))
                String(doFinal(Base64.getDecoder().decode(aes.decrypt(req.str("enc_bio_token")))))
            }
        } catch (e: Exception) {
            null
        }
        if (signed == null || signed != account.get("bio_token")?.asString) return@route fail("0313", "The biometric check failed")
        account.remove("bio_token")
        ok(JsonObject().apply { addProperty("enc_bio_key", RandomText.AesEncryptor(account.get("selsaren_key").asString).encrypt(account.get("bio_key").asString)) })
    }
}

/** What a push adds with biometrics on: the bio push key and a new bio token, kept on the account. Plain values, named without enc_. */
fun bioPush(account: JsonObject): List<Pair<String, String>> {
    val pushKey = account.get("bio_push_key")?.asString ?: return emptyList()
    val token = RandomText.randomKey()
    account.addProperty("bio_token", token)
    return listOf("bio_push_key" to pushKey, "bio_token" to token)
}
