/*
 * Pairs an integer view type with any nullable payload as one serializable item.
 */
package app.api.model

import java.io.Serializable

data class MainAdapterItem(
    val type: Int,
    val any: Any?,
) : Serializable
