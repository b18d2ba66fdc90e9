package m0

/**
 * The type with only one value: the [f] object.
 */
public object f {
    /**
     * It prints as kotlin.Unit whatever the object's own name is.
     */
    override fun toString() = "kotlin.Unit"
}
