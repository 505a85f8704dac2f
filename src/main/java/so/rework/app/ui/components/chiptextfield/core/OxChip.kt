/*
 * Defines the chip contract, the observable chip list and the styling rules for the chip text
 * field. OxChipTextFieldState keeps its chips in Compose state, so each add or remove replaces the
 * whole list and recomposes its readers. OxDefaultChipStyle resolves each visual property from the
 * same inputs. It checks disabled first, then focus (except for the background), then the chip's
 * OxChipBgColor where that applies.
 */
package so.rework.app.ui.components.chiptextfield.core

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

interface OxChip {
    val text: String
}

enum class OxChipBgColor {
    Normal,
    Highlight,
    Error,
}

@Stable
class OxChipTextFieldState<T : OxChip>(chips: List<T> = emptyList()) {
    var chips: List<T> by mutableStateOf(chips)

    /**
     * Appends at the end without checking for duplicates, so an equal chip can appear twice.
     */
    fun addChip(chip: T) {
        chips = chips + chip
    }

    /**
     * List minus drops only the first element equal to chip. Chips that are data classes compare
     * by value, so of two equal chips the earlier one goes and the later one stays.
     */
    fun removeChip(chip: T) {
        chips = chips - chip
    }
}

interface OxChipStyle {
    val shape: Shape?
    val cursorColor: Color

    fun borderWidth(enabled: Boolean, focused: Boolean): Dp

    fun borderColor(enabled: Boolean, focused: Boolean, bgColor: OxChipBgColor): Color

    fun textColor(enabled: Boolean, focused: Boolean): Color

    fun backgroundColor(enabled: Boolean, focused: Boolean, bgColor: OxChipBgColor): Color
}

data class OxDefaultChipStyle(
    override val shape: Shape?,
    override val cursorColor: Color,
    val focusedBorderWidth: Dp,
    val unfocusedBorderWidth: Dp,
    val disabledBorderWidth: Dp,
    val internalBorderColor: Color,
    val externalBorderColor: Color,
    val errorBorderColor: Color,
    val focusedBorderColor: Color,
    val unfocusedBorderColor: Color,
    val disabledBorderColor: Color,
    val focusedTextColor: Color,
    val unfocusedTextColor: Color,
    val disabledTextColor: Color,
    val internalBackgroundColor: Color,
    val externalBackgroundColor: Color,
    val errorBackgroundColor: Color,
    val focusedBackgroundColor: Color,
    val unfocusedBackgroundColor: Color,
    val disabledBackgroundColor: Color,
) : OxChipStyle {
    override fun borderWidth(enabled: Boolean, focused: Boolean): Dp = when {
        !enabled -> disabledBorderWidth
        focused -> focusedBorderWidth
        else -> unfocusedBorderWidth
    }

    /**
     * Focus outranks the chip's color: an enabled, focused Error chip gets focusedBorderColor.
     * When unfocused, Normal maps to internalBorderColor, Highlight to externalBorderColor, and
     * Error falls to the else branch.
     */
    override fun borderColor(enabled: Boolean, focused: Boolean, bgColor: OxChipBgColor): Color = when {
        !enabled -> disabledBorderColor
        focused -> focusedBorderColor
        bgColor == OxChipBgColor.Normal -> internalBorderColor
        bgColor == OxChipBgColor.Highlight -> externalBorderColor
        else -> errorBorderColor
    }

    override fun textColor(enabled: Boolean, focused: Boolean): Color = when {
        !enabled -> disabledTextColor
        focused -> focusedTextColor
        else -> unfocusedTextColor
    }

    /**
     * Focus plays no part here: an enabled Highlight chip gets externalBackgroundColor whether or
     * not it is focused.
     */
    override fun backgroundColor(enabled: Boolean, focused: Boolean, bgColor: OxChipBgColor): Color = when {
        !enabled -> disabledBackgroundColor
        bgColor == OxChipBgColor.Normal -> internalBackgroundColor
        bgColor == OxChipBgColor.Highlight -> externalBackgroundColor
        else -> errorBackgroundColor
    }
}

interface OxChipTextFieldColors {
    @Composable
    fun textColor(enabled: Boolean, isError: Boolean, interactionSource: InteractionSource): State<Color>

    @Composable
    fun cursorColor(isError: Boolean): State<Color>

    @Composable
    fun backgroundColor(enabled: Boolean, isError: Boolean, interactionSource: InteractionSource): State<Color>
}
