/*
 * Composable item content for the favorites header row of a lazy list. It renders
 * FavoriteHeaderItem with the localized favorites title, a favorite type chosen from
 * isMultiAccount and the expanded flag read from favoriteExpandedState. It also passes a callback
 * that hands the requested value to component.updateFavoriteExpanded.
 */
package so.rework.app.ui.screens.mail.drawer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.mailbox_list_favorites
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.model.FavoriteType
import so.rework.app.ui.screens.mail.drawer.component.FavoriteHeaderItem

internal class NavigationMailDrawerNavigationMailDrawerClosure1x5x1x1x1x3(
    private val isMultiAccount: Boolean,
    private val favoriteExpandedState: State<Boolean>,
    private val component: NavigationMailDrawerComponent
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override operator fun invoke(item: LazyItemScope) {
        FavoriteHeaderItem(
            stringResource(Res.string.mailbox_list_favorites),
            if (isMultiAccount) {
                FavoriteType.MultiAccount
            } else {
                FavoriteType.SingleAccount
            },
            readFavoriteExpanded(favoriteExpandedState),
            { expanded: Boolean ->
                component.updateFavoriteExpanded(expanded)
            },
        )
    }
}
