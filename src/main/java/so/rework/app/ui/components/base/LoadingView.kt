/*
 * Fills whatever size its caller allows and centers an OxDualRingIndicator in it. The caller's
 * modifier comes before fillMaxSize, so a size set there limits the area.
 */
package so.rework.app.ui.components.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import so.rework.app.ui.components.dialogs.OxDualRingIndicator

/** A busy indicator centered in the space it is given. */
@Composable
fun LoadingView(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        OxDualRingIndicator()
    }
}
