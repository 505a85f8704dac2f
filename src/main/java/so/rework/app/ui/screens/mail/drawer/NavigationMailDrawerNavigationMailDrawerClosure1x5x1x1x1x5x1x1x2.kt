/*
 * Callback with no arguments: reads the favorites list from favoritesState each time it runs and
 * passes that list to component.updateFavoriteSort.
 */
package so.rework.app.ui.screens.mail.drawer

import androidx.compose.runtime.MutableState
import com.ninefolders.hd3.domain.model.virtual.FolderView

internal class NavigationMailDrawerNavigationMailDrawerClosure1x5x1x1x1x5x1x1x2(
    private val component: NavigationMailDrawerComponent,
    private val favoritesState: MutableState<List<FolderView>>
) : () -> Unit {
    override operator fun invoke() {
        component.updateFavoriteSort(readFavorites(favoritesState))
    }
}
