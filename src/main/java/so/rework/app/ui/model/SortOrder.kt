/*
 * Gives the two sort directions, ascending and descending, with no data.
 */
package so.rework.app.ui.model

enum class SortOrder {
    ASCENDING,
    DESCENDING
}
