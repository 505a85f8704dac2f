/*
 * Lists three sort keys, date, from/to and size, with no data.
 */
package so.rework.app.ui.model

enum class SortBy {
    DATE,
    FROM_TO,
    SIZE
}
