/*
 * Six lock-related event constants; their ordinals follow declaration order, starting at
 * LockFirst.
 */
package app.core

enum class LockEvent {
    LockFirst,
    Lock,
    LockLost,
    DeviceChange,
    SuspendAdmin,
    SuspendRestorekeyLock,
}
