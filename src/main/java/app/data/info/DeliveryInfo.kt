/*
 * Holds a delivery address entry whose text fields can be switched in place between plain and
 * encrypted form using a string key. encryptFields and decryptFields rewrite all eight text fields
 * through RandomText, so callers must track which form the object is in; calling either method
 * twice applies it twice. Identity in equals and hashCode rests on deliveryId alone, so entries
 * with the same id but different contents are equal. Gson maps the text fields to numbered JSON
 * names, while deliveryId and updateTime keep their field names.
 */
package app.data.info

import app.crypto.RandomText
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 배송지
 */

class DeliveryInfo(
    @JvmField val deliveryId: Int?,

    @SerializedName("550")
    @JvmField var nick: String,

    @SerializedName("551")
    @JvmField var name: String,

    @SerializedName("552")
    @JvmField var tell: String,

    @SerializedName("553")
    @JvmField var nationCode: String,

    @SerializedName("554")
    @JvmField var nationName: String,

    @SerializedName("555")
    @JvmField var zipCode: String,

    @SerializedName("556")
    @JvmField var addr1: String,

    @SerializedName("557")
    @JvmField var addr2: String,

    @JvmField val updateTime: Long
) : Serializable {
    /**
     * The key the text fields are encrypted under when the entry is stored. Transient: neither a
     * backup nor an intent extra carries the key.
     */
    @Transient
    var ubifillSp: String? = null

    /**
     * Each field is passed together with its own label string. deliveryId and updateTime are left
     * unchanged.
     */
    fun decryptFields(undressedSp: String) {
        val tempDec = RandomText.AesDecryptor(undressedSp)
        nick = tempDec.decryptWithLabel(nick, "DES-DeliInfo(Nick)")
        name = tempDec.decryptWithLabel(name, "DES-DeliInfo(name)")
        tell = tempDec.decryptWithLabel(tell, "DES-DeliInfo(tell)")
        nationCode = tempDec.decryptWithLabel(nationCode, "DES-DeliInfo(nationcode)")
        nationName = tempDec.decryptWithLabel(nationName, "DES-DeliInfo(nationname)")
        zipCode = tempDec.decryptWithLabel(zipCode, "DES-DeliInfo(zipcode)")
        addr1 = tempDec.decryptWithLabel(addr1, "DES-DeliInfo(addr1)")
        addr2 = tempDec.decryptWithLabel(addr2, "DES-DeliInfo(addr2)")
    }

    /**
     * Rewrites the same eight fields in the same order as decryptFields. The id and updateTime
     * stay untouched.
     */
    fun encryptFields(undressedSp: String) {
        val tempEnc = RandomText.AesEncryptor(undressedSp)
        nick = tempEnc.encryptWithLabel(nick, "ENC-DeliInfo(nick)")
        name = tempEnc.encryptWithLabel(name, "ENC-DeliInfo(name)")
        tell = tempEnc.encryptWithLabel(tell, "ENC-DeliInfo(tell)")
        nationCode = tempEnc.encryptWithLabel(nationCode, "ENC-DeliInfo(nationcode)")
        nationName = tempEnc.encryptWithLabel(nationName, "ENC-DeliInfo(nationname)")
        zipCode = tempEnc.encryptWithLabel(zipCode, "ENC-DeliInfo(zipcode)")
        addr1 = tempEnc.encryptWithLabel(addr1, "ENC-DeliInfo(addr1)")
        addr2 = tempEnc.encryptWithLabel(addr2, "ENC-DeliInfo(addr2)")
    }

    /**
     * Two entries that both have a null deliveryId compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is DeliveryInfo) {
            return deliveryId == other.deliveryId
        }
        return false
    }

    /**
     * Shows the text fields in whatever form they currently hold, plain or encrypted.
     */
    override fun toString(): String {
        return "DeliveryInfo(" +
            "id=$deliveryId, " +
            "nick='$nick', " +
            "name='$name', " +
            "tell='$tell', " +
            "nationcode='$nationCode', " +
            "nationname='$nationName', " +
            "zipcode='$zipCode', " +
            "addr1='$addr1', " +
            "addr2='$addr2', " +
            "update=$updateTime" +
        ")"
    }

    /**
     * Like equals, looks only at deliveryId; a null deliveryId gives 0.
     */
    override fun hashCode(): Int {
        return deliveryId.hashCode()
    }
}
