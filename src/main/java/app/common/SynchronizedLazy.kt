package app.common

/**
 * Value computed once by [initializer] on first access, thread-safe.
 */
open class SynchronizedLazy<T: Any>(initializer: (() -> T)?) {

    private var initializer: (() -> T)? = initializer
    @Volatile private var cachedValue: T? = null

    /**
     * After the first read, no lock is taken. The volatile field publishes the value to other
     * threads.
     */
    val value: T get() = cachedValue ?: synchronized(this) {
        cachedValue ?: initializer!!().also {
            cachedValue = it
            // The initializer is released after one run, so it is never invoked twice.
            initializer = null
        }
    }
}
