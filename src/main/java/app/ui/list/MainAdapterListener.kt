package app.ui.list

interface MainAdapterListener {

    fun onRefresh2()

    fun onMoreClick()

}
