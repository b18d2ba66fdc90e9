/*
 * Mutable data holder for a single nullable user name string.
 */
package app.ui.callback

data class UserName(var userName: String?)
