/*
 * Tracks whether a swiped row's delete area is shown or hidden.
 */
package app.common

enum class ActionState {
    GONE, VISIBLE
}
