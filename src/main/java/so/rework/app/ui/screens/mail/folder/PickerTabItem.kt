/*
 * Defines the folder picker's tabs: Search, All, Favorites and Recent, in declaration order. Each
 * entry ties the string resource used as its label to the TabMenuConfig object that goes with that
 * tab. Code that walks the entries or uses ordinals depends on this order.
 */
package so.rework.app.ui.screens.mail.folder

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.folder_move_tab_all
import app.rendavan.desktop.desktop.generated.resources.folder_move_tab_favorites
import app.rendavan.desktop.desktop.generated.resources.folder_move_tab_recent
import app.rendavan.desktop.desktop.generated.resources.folder_move_tab_search

import org.jetbrains.compose.resources.StringResource

enum class PickerTabItem(
    val stringRes: StringResource,
    val config: TabMenuConfig
) {
    Search(Res.string.folder_move_tab_search, TabMenuConfig.SearchConfig),
    All(Res.string.folder_move_tab_all, TabMenuConfig.AllConfig),
    Favorites(Res.string.folder_move_tab_favorites, TabMenuConfig.FavoritesConfig),
    Recent(Res.string.folder_move_tab_recent, TabMenuConfig.RecentConfig)
}
