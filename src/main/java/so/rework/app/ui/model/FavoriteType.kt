/*
 * Favorite modes: none, single-account or multi-account; no logic is attached.
 */
package so.rework.app.ui.model

enum class FavoriteType {
    None,
    SingleAccount,
    MultiAccount,
}
