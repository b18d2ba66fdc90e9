/*
 * Enum whose constants each carry a string key.
 */
package app.common

enum class AlvanexType(val key: String) {
    Share("passikeyshare"), Link("passikeylink")
}
