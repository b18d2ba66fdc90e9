/*
 * Checks that DeliveryInfo's encryptFields changes the stored fields and that decryptFields with
 * the same key restores them exactly. It also checks that a different key, or an empty plaintext,
 * makes encryption or decryption throw. Robolectric runs the test on the JVM.
 */
package app.crypto

import android.app.Application
import app.data.info.DeliveryInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeliveryInfoCryptoTest {

    /**
     * A fresh copy on each call, so the round trip is compared against untouched values.
     */
    private fun address() = DeliveryInfo(7, "Home", "Kim Minsu", "01012345678", "KR", "Korea", "04524", "1 Main St", "Apt 2", 0L)

    @Test
    fun fieldsRoundTripUnderTheSameKey() {
        val key = RandomText.randomKey()
        val info = address()
        info.encryptFields(key)
        assertNotEquals("Kim Minsu", info.name)
        assertNotEquals("04524", info.zipCode)
        info.decryptFields(key)
        assertEquals(address().toString(), info.toString())
    }

    @Test
    fun anotherKeyOrAnEmptyFieldIsRefusedWithItsLabel() {
        val info = address().apply { encryptFields("0123456789abcdef") }
        val wrongKey = assertThrows(AesDecryptException::class.java) { info.decryptFields("fedcba9876543210") }
        // The decrypt error's message names the field that failed by its label.
        assertEquals(true, wrongKey.message?.contains("DES-DeliInfo(Nick)"))
        // encryptWithLabel refuses an empty string, whatever the key.
        assertThrows(AesEncryptException::class.java) { RandomText.AesEncryptor(RandomText.randomKey()).encryptWithLabel("", "x") }
    }
}
