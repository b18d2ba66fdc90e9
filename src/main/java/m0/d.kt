/*
 * ClassCastException subclass that only forwards its possibly null message.
 */
package m0

public open class d(message: String?) : ClassCastException(message)
