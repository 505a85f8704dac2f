/*
 * Distinguishes a folder list from a search list.
 */
package so.rework.app.ui.model.store

enum class IdStoreType {
    FolderList,
    SearchList,
}
