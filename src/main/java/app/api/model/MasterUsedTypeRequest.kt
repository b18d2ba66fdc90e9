package app.api.model

import com.google.gson.annotations.SerializedName
import com.selsaren.alvanex.App

/**
 * The default is built on each construction, so the App instance must already exist.
 */
data class MasterUsedTypeRequest(
    // 앱이 제공하는 접두값 뒤에 "1"을 붙인 값
    @SerializedName("enc_used_type")
    var encUsedType: String = "${App.getInstance().getUsedTypePrefix()}1"
) : BaseRequest()
