/*
 * Builds the chip text field's default chip style from the app theme. The chipStyle function reads
 * theme shapes and colors during composition and hands every argument unchanged to
 * OxDefaultChipStyle. Many defaults are derived from earlier parameters, so overriding one focused
 * value carries through to its unfocused and disabled variants.
 */
package so.rework.app.ui.components.chiptextfield

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import so.rework.app.ui.components.chiptextfield.core.OxChipStyle
import so.rework.app.ui.components.chiptextfield.core.OxDefaultChipStyle
import so.rework.app.ui.theme.RendaVanTheme

/**
 * Entry point for default styling values that callers can partly override.
 */
object OxChipTextFieldDefaults {

    /**
     * Copy sets the alpha channel to this value rather than multiplying it, so a disabled border
     * or text color is always 38% opaque, whatever the focused color's alpha.
     */
    private const val DisabledContentAlpha = 0.38f

    /**
     * Must be composable because the defaults read RendaVanTheme. Kotlin evaluates default
     * arguments left to right, which lets later defaults use earlier parameters. For example,
     * passing only focusedBorderColor = Red makes the unfocused border Red and the disabled border
     * Red at 0.38 alpha. Focused, unfocused and disabled backgrounds all default to transparent.
     * Internal, external and error backgrounds come from the theme.
     */
    @Composable
    fun chipStyle(
        shape: Shape? = RendaVanTheme.shapes.recipientChipShape,
        cursorColor: Color = RendaVanTheme.colorScheme.recipientTextFieldCursor,
        focusedBorderWidth: Dp = 1.dp,
        unfocusedBorderWidth: Dp = 1.dp,
        disabledBorderWidth: Dp = 1.dp,
        internalBorderColor: Color = RendaVanTheme.colorScheme.recipientInternalBorder,
        externalBorderColor: Color = RendaVanTheme.colorScheme.recipientExternalBorder,
        errorBorderColor: Color = RendaVanTheme.colorScheme.recipientErrorBorder,
        focusedBorderColor: Color = RendaVanTheme.colorScheme.recipientInternalBorder,
        unfocusedBorderColor: Color = focusedBorderColor,
        disabledBorderColor: Color = focusedBorderColor.copy(alpha = DisabledContentAlpha),
        focusedTextColor: Color = RendaVanTheme.colorScheme.recipientTextFieldText,
        unfocusedTextColor: Color = focusedTextColor,
        disabledTextColor: Color = focusedTextColor.copy(alpha = DisabledContentAlpha),
        internalBackgroundColor: Color = RendaVanTheme.colorScheme.recipientInternalBackground,
        externalBackgroundColor: Color = RendaVanTheme.colorScheme.recipientExternalBackground,
        errorBackgroundColor: Color = RendaVanTheme.colorScheme.recipientErrorBackground,
        focusedBackgroundColor: Color = Color.Transparent,
        unfocusedBackgroundColor: Color = focusedBackgroundColor,
        disabledBackgroundColor: Color = focusedBackgroundColor
    ): OxChipStyle = OxDefaultChipStyle(
        shape = shape,
        cursorColor = cursorColor,
        focusedBorderWidth = focusedBorderWidth,
        unfocusedBorderWidth = unfocusedBorderWidth,
        disabledBorderWidth = disabledBorderWidth,
        internalBorderColor = internalBorderColor,
        externalBorderColor = externalBorderColor,
        errorBorderColor = errorBorderColor,
        focusedBorderColor = focusedBorderColor,
        unfocusedBorderColor = unfocusedBorderColor,
        disabledBorderColor = disabledBorderColor,
        focusedTextColor = focusedTextColor,
        unfocusedTextColor = unfocusedTextColor,
        disabledTextColor = disabledTextColor,
        internalBackgroundColor = internalBackgroundColor,
        externalBackgroundColor = externalBackgroundColor,
        errorBackgroundColor = errorBackgroundColor,
        focusedBackgroundColor = focusedBackgroundColor,
        unfocusedBackgroundColor = unfocusedBackgroundColor,
        disabledBackgroundColor = disabledBackgroundColor
    )
}
