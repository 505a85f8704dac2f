/*
 * Supplies the content lambda for an animated-visibility block that shows NavigationMailDrawer. It
 * takes the current component from the drawer slot, along with a callback that closes the drawer
 * by setting the passed MutableState to Closed.
 */
package so.rework.app.ui.screens.mail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.arkivanov.decompose.router.slot.ChildSlot

import so.rework.app.ui.screens.mail.drawer.NavigationMailDrawer
import so.rework.app.ui.screens.mail.drawer.NavigationMailDrawerComponent

internal class MailPaneViewMailPaneViewClosure7x3x1x1x3x1(
    private val drawerSlot: State<ChildSlot<*, NavigationMailDrawerComponent>>,
    private val isFolderPopupMenuState: MutableState<DrawerValue>,
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(animVisibilityScope: AnimatedVisibilityScope) {
        with(animVisibilityScope) {
            // When the slot holds no child, this value is null. Reading drawerSlot.value during
            // composition makes a slot change recompose this block with the new instance.
            val navigationMailDrawer = drawerSlot.value.child?.instance

            NavigationMailDrawer(
                Modifier,
                navigationMailDrawer,
                remember {
                    {
                        isFolderPopupMenuState.value = DrawerValue.Closed
                    }
                },
            )
        }
    }
}
