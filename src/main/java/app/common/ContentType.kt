/*
 * Content category names, used as enum constants.
 */
package app.common

enum class ContentType {
    cs, banner, category, event, partner, popup, terms
}
