/*
 * A closed set of four singleton tab menu configurations, so a when over TabMenuConfig needs no
 * else branch.
 */
package so.rework.app.ui.screens.mail.folder

sealed interface TabMenuConfig {
    data object SearchConfig : TabMenuConfig
    data object AllConfig : TabMenuConfig
    data object FavoritesConfig : TabMenuConfig
    data object RecentConfig : TabMenuConfig
}
