/*
 * Adapts a Material3 TextFieldColors into OxChipTextFieldColors through an anonymous object. This
 * lets the chip text field use colors built with the standard text field APIs. Text and cursor
 * colors switch at once. Background colors fade over a short tween.
 */
package so.rework.app.ui.components.chiptextfield

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import so.rework.app.ui.components.chiptextfield.core.OxChipTextFieldColors

/**
 * Length in milliseconds of the background color fade.
 */
private const val AnimationDuration = 150
fun TextFieldColors.toChipTextFieldColors(): OxChipTextFieldColors =
    object : OxChipTextFieldColors {

        @Composable
        override fun textColor(
            enabled: Boolean,
            isError: Boolean,
            interactionSource: InteractionSource
        ): State<Color> {
            // Focus is collected as state, so a focus change triggers recomposition and a new
            // color choice.
            val isFocused by interactionSource.collectIsFocusedAsState()
            // Checks run in priority order: disabled beats error, and error beats focus. A
            // disabled field that is in error therefore gets disabledTextColor.
            val targetTextColor = when {
                !enabled -> disabledTextColor
                isError -> errorTextColor
                isFocused -> focusedTextColor
                else -> unfocusedTextColor
            }
            // Wraps the chosen color in a State that updates on each recomposition, with no
            // animation.
            return rememberUpdatedState(targetTextColor)
        }

        @Composable
        override fun cursorColor(isError: Boolean): State<Color> {
            // The qualified this is needed because this object's cursorColor function shadows the
            // TextFieldColors property of the same name.
            val cursorColor = if (isError) errorCursorColor else this@toChipTextFieldColors.cursorColor
            return rememberUpdatedState(cursorColor)
        }

        @Composable
        override fun backgroundColor(
            enabled: Boolean,
            isError: Boolean,
            interactionSource: InteractionSource
        ): State<Color> {
            // Uses the same priority as textColor: disabled, then error, then focused.
            val isFocused by interactionSource.collectIsFocusedAsState()
            val targetColor = when {
                !enabled -> disabledContainerColor
                isError -> errorContainerColor
                isFocused -> focusedContainerColor
                else -> unfocusedContainerColor
            }
            // Tweens from the previous target to the new one over AnimationDuration. For example,
            // gaining focus fades from the unfocused container color to the focused one over 150
            // ms.
            return animateColorAsState(
                targetValue = targetColor,
                animationSpec = tween(AnimationDuration)
            )
        }
    }
