package m0.i.c

/**
 * The null checks that compiled Kotlin code calls from Java.
 */
object h {
    /**
     * Throws when the value of [expression] is null.
     */
    @JvmStatic
    fun b(value: Any?, expression: String) {
        if (value == null) {
            throw IllegalStateException("$expression must not be null")
        }
    }

    /**
     * Thrown for a non-null parameter that was passed null.
     */
    @JvmStatic
    fun e(paramName: String) {
        throw NullPointerException("Parameter specified as non-null is null: parameter $paramName")
    }

    /**
     * Thrown for a lateinit property read before it was set.
     */
    @JvmStatic
    fun f(propertyName: String) {
        throw UninitializedPropertyAccessException("lateinit property $propertyName has not been initialized")
    }
}
