/*
 * Selects which layout, icon and texts HelpDialog shows.
 */
package app.ui.dialog

enum class HelpType {
    REGISTER_EMAIL,
    Cert,
    RESTOREKEY_EMAIL
}
