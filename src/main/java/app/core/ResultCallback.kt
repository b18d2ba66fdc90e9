/*
 * Callback contract with separate onSuccess and onFailure methods, neither of which carries data.
 */
package app.core

interface ResultCallback {
    fun onSuccess()
    fun onFailure()
}
