package app.ui.list

interface AlarmActionListener {

    fun onRefresh2()

    fun onMoreClick()

}
