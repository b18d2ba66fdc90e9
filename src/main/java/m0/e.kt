/*
 * Unchecked exception built only from a non-null message.
 */
package m0

class e(message: String) : RuntimeException(message)
