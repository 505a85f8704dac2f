package androidx.compose.material3.windowsizeclass

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.WindowState
import com.ninefolders.hd3.domain.model.ScreenType

/**
 * Calculates the Material [CommonWindowSizeClass] for the current window.
 *
 * @return The [CommonWindowSizeClass] corresponding to the current window width and height.
 */
@Composable
fun calculateWindowSizeClass(windowState: WindowState, screenType: ScreenType): CommonWindowSizeClass {
    // Recomputed from windowState.size on every call; nothing is remembered between
    // recompositions, so a resize yields a new class value.
    val cwsc = CommonWindowSizeClass.calculateFromSize(windowState.size, screenType)
    return cwsc
}
