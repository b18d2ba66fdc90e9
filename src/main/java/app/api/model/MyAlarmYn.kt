package app.api.model

/**
 * 내 정보 알림 설정값
 * */
data class MyAlarmYn(
    val yn: Boolean?
)
