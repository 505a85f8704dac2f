/*
 * Supplies content for an animated-visibility slot: a backdrop that fills its parent and closes
 * the folder popup when tapped. The popup's open or closed state is a MutableState owned by the
 * caller. Tapping only writes Closed into that state, so whoever reads it decides when this
 * content leaves.
 */
package so.rework.app.ui.screens.contacts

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

// Full-screen blind behind the folder popup; tapping it closes the popup.
internal class CompanyContactsPaneViewCompanyContactsPaneViewClosure4x1x1x2(
    private val isFolderPopupMenuState: MutableState<DrawerValue>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(
        state: AnimatedVisibilityScope,
    ) {
        // The Box has no children and exists only as a tap target, painted with the theme's blind
        // color.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color = RendaVanTheme.colorScheme.blindBackground)
                .clickable(interactionSource = remember {
                    // A remembered interaction source with null indication gives no ripple or
                    // press feedback. The remembered click lambda keeps one instance across
                    // recompositions and sets the state to Closed.
                    MutableInteractionSource()
                },
                    indication = null,
                    onClick = remember { { isFolderPopupMenuState.value = DrawerValue.Closed } }
                )
        )
    }
}
