package app.callback

/** 키와 문구, 두 문자열을 전달받는 콜백 */
interface MessageCallback {

    /**
     * Either argument may be null, so implementations must handle both cases.
     */
    fun onMessage(key: String?, text: String?)

}
