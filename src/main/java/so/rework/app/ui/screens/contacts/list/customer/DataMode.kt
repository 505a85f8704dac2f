/*
 * The two modes of a list: normal or search.
 */
package so.rework.app.ui.screens.contacts.list.customer

enum class DataMode {
    NORMAL,
    SEARCH,
}
