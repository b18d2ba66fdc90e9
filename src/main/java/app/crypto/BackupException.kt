/*
 * An exception whose message flags an empty key or data and appends the cause's message on a new
 * line.
 */
package app.crypto

@Suppress("SameParameterValue")
open class BackupException(title: String, key: String?, data: String?, cause: Throwable?) : Exception(
    "[Error $title] ${if (key.isNullOrEmpty()) "no key" else ""} -> ${if (data.isNullOrEmpty()) "no data" else ""} ${if (cause != null) "\n${cause.message}" else ""}",
    cause
)
