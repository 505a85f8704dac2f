/*
 * Supplies the content of an animated-visibility slot as a composable function object: a full-size
 * box painted in the theme's blindBackground colour that covers whatever lies beneath it. Its only
 * state is the drawer MutableState passed in. A tap anywhere on the box writes DrawerValue.Closed
 * into that state, so any composable reading it recomposes with the drawer closed.
 */
package so.rework.app.ui.screens.calendar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.DrawerValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import so.rework.app.ui.theme.RendaVanTheme

internal class CalendarPaneViewCalendarPaneViewClosure4x3x1x1x2(
    private val  isFolderPopupMenuState: MutableState<DrawerValue>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedVisibilityScope,
    ) {
        // Tapping the dimmed backdrop closes the drawer.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(RendaVanTheme.colorScheme.blindBackground)
                .clickable(
                    interactionSource = remember {
                        // Remembered so the same interaction source survives recomposition; with
                        // indication set to null, taps show no ripple.
                        MutableInteractionSource()
                    },
                    indication = null,
                    onClick = remember {
                        {
                            isFolderPopupMenuState.value = DrawerValue.Closed
                        }
                    }
                )
        )
    }
}
