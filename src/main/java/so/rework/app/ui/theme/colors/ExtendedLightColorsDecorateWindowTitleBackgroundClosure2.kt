package so.rework.app.ui.theme.colors

import androidx.compose.ui.graphics.Color
import so.rework.app.data.ServiceLocator

// Title background of the decorated window, chosen by build type
internal object ExtendedLightColorsDecorateWindowTitleBackgroundClosure2 : () -> Color {
    /**
     * Build type is read on every call; this object never caches the color.
     */
    override fun invoke(): Color = when (ServiceLocator.vendor.isReleaseBuild()) {
        true -> Color(0xFF4C31CB)
        false -> Color(0xFF3362FF)
    }
}
