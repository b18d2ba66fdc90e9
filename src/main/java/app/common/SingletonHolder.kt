/*
 * Lazily builds one instance with double-checked locking; the creator runs once, then is released,
 * and later arguments are ignored.
 */
package app.common

/**
 * Singleton creation helper
 */
open class SingletonHolder<in A, T : Any>(creator: ((A) -> T)?) {

    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        return instance ?: synchronized(this) {
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
    }
}
