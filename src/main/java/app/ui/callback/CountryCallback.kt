package app.ui.callback

/**
 * Hears a pick from a bottom list: a country row (CountryAdapter) or a category row
 * (FaqCategoryAdapter).
 */
interface CountryCallback {
    /**
     * country is the row's label and position its index in the list.
     */
    fun onCountrySelected(country: String, position: Int)

    /**
     * name is the category's label and code its board category code; the "all" row has no code.
     */
    fun onCategoryClick(name: String?, code: String?)
}
