/*
 * Logs an intent and each extras key and value through logger, which discards them; a null intent
 * logs a notice.
 */
package app.common

import android.content.Intent

/**
 * Logging hook; messages are discarded.
 */
fun Any.logger() {
}

fun logIntent(intent: Intent?) {
    if (intent == null) {
        "Intent is null".logger()
        return
    }
    "${intent}, ${intent?.extras}".logger()
    intent.extras?.let {
        for (key in it.keySet()) {
            "$key = ${it.get(key)}".logger()
        }
    }
}
