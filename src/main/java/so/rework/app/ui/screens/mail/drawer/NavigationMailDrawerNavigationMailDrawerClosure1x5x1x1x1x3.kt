package so.rework.app.ui.screens.mail.drawer

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.mailbox_list_favorites
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.model.FavoriteType
import so.rework.app.ui.screens.mail.drawer.component.FavoriteHeaderItem

internal class NavigationMailDrawerNavigationMailDrawerClosure1x5x1x1x1x3(
    private val isMultiAccount: Boolean,
    private val favoriteExpandedState: State<Boolean>,
    private val component: NavigationMailDrawerComponent
) : (LazyItemScope, Composer, Int) -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override operator fun invoke(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(composer, "C269@13527L49,268@13458L461:NavigationMailDrawer.kt#wjtuvg")
        if ((changed and 0x51) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1297280263, changed, -1,
                    "so.rework.app.ui.screens.mail.drawer.NavigationMailDrawer.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (NavigationMailDrawer.kt:268)"
                )
            }
            FavoriteHeaderItem(
                stringResource(Res.string.mailbox_list_favorites),
                if (isMultiAccount) {
                    FavoriteType.MultiAccount
                } else {
                    FavoriteType.SingleAccount
                },
                readFavoriteExpanded(favoriteExpandedState),
                { expanded ->
                    component.updateFavoriteExpanded(expanded)
                },
                composer,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
