/*
 * Shows the company navigation drawer as animated content. Whenever the drawer reports that its
 * open view changed, the caller-owned folder popup state is set to Closed.
 */
package so.rework.app.ui.screens.contacts

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import so.rework.app.ui.screens.contacts.drawer.NavigationCompanyDrawer
import so.rework.app.ui.screens.contacts.drawer.NavigationCompanyDrawerComponent

internal class CompanyContactsPaneViewCompanyContactsPaneViewClosure4x1x2x1(
    private val drawerComponent: NavigationCompanyDrawerComponent,
    private val isFolderPopupMenuState: MutableState<DrawerValue>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(
        state: AnimatedVisibilityScope,
    ) {
        // The callback is remembered with no keys, so one lambda persists across recompositions
        // and writes to the state it captured first.
        NavigationCompanyDrawer(
            modifier = Modifier,
            component = drawerComponent,
            onOpenViewChanged = remember { { isFolderPopupMenuState.value = DrawerValue.Closed } }
        )
    }
}
