/*
 * Board kinds, each with a label and a numeric code.
 */
package app.common

enum class BoardType(val label: String, val code: Int){
    Event("event", 2),
    Notice("notice", 1),
    Inquiry("inquiry", 3)
}
