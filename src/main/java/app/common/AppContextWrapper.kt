/*
 * Wrapper that forwards every call to the given base context.
 */
package app.common

import android.content.Context
import android.content.ContextWrapper

class AppContextWrapper(base: Context) : ContextWrapper(base)
