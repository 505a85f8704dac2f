/*
 * Supplies animated-visibility slot content that renders NavigationCalendarDrawer for the given
 * component, and closes the drawer by writing DrawerValue.Closed into the shared MutableState.
 */
package so.rework.app.ui.screens.calendar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.DrawerValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import so.rework.app.ui.screens.calendar.drawer.NavigationCalendarDrawer

internal class CalendarPaneViewCalendarPaneViewClosure4x3x1x2x1(
    private val component: CalendarPaneComponent,
    private val  isFolderPopupMenuState: MutableState<DrawerValue>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedVisibilityScope
    ) {
        // Read on every composition and passed to the drawer together with the component it came
        // from.
        val state = component.dateViewState

        NavigationCalendarDrawer(
            component = component,
            state = state,
            modifier = Modifier,
            close = remember {
                {
                    // Remembered without keys, so the drawer receives the same close lambda across
                    // recompositions.
                    isFolderPopupMenuState.value = DrawerValue.Closed
                }
            },
        )
    }
}
