/*
 * Builds the padded body of the mail pane as a composable that takes scaffold insets. Each invoke
 * reads the window width class and both folder drawer states, works out which drawer form is
 * visible, and passes those flags, the shared states and the mail pane component to a nested
 * closure drawn inside a BoxWithConstraints. Because the values are read from State inside invoke,
 * a width or drawer change recomposes this body.
 */
package so.rework.app.ui.screens.mail

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.windowsizeclass.CommonWindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.arkivanov.decompose.router.slot.ChildSlot
import so.rework.app.ui.screens.mail.drawer.NavigationMailDrawerComponent

internal class MailPaneViewMailPaneViewClosure7x3(
    private val widthSizeClass: State<CommonWindowWidthSizeClass>,
    private val isFolderPopupMenuState: MutableState<DrawerValue>,
    private val isFolderMenuState: MutableState<DrawerValue>,
    private val drawerSlot: State<ChildSlot<*, NavigationMailDrawerComponent>>,
    private val focusRequester: MutableState<FocusRequester>,
    private val component: MailPaneComponent,
    private val children: State<MailPaneComponent.Children>,
) : @Composable (PaddingValues) -> Unit {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(paddingValues: PaddingValues) {
        // Compact widths use the popup drawer, wider layouts the side menu.
        val isPopupMenuVisible =
            widthSizeClass.value == CommonWindowWidthSizeClass.Compact && isFolderPopupMenuState.value == DrawerValue.Open

        // The two flags test opposite width conditions, so at most one is true: Compact width with
        // both drawers Open gives popup true and menu false.
        val isMenuVisible =
            widthSizeClass.value != CommonWindowWidthSizeClass.Compact && isFolderMenuState.value == DrawerValue.Open


        // Only the derived flags go to the nested content; the width class and side-menu state
        // stay here.
        BoxWithConstraints(
            modifier = Modifier.padding(paddingValues),
            content = MailPaneViewMailPaneViewClosure7x3x1(
                isPopupMenuVisible,
                isMenuVisible,
                isFolderPopupMenuState,
                drawerSlot,
                focusRequester,
                component,
                children,
            ),
        )
    }
}
