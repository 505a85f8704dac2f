/*
 * A composable function object that turns the captured field state into a Modifier drawing an
 * indicator line. It animates a border stroke from the enabled, error, interaction and thickness
 * inputs, then builds a modifier with drawIndicatorLine using the stroke's current value.
 */
package so.rework.app.ui.components.edittext

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// Composed modifier drawing the animated indicator line
internal class OxTextFieldDefaultsIndicatorLineClosure2(
    private val enabled: Boolean,
    private val isError: Boolean,
    private val interactionSource: InteractionSource,
    private val colors: TextFieldColors,
    private val focusedIndicatorLineThickness: Dp,
    private val unfocusedIndicatorLineThickness: Dp
) : @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(composed: Modifier): Modifier {
        // The result is a State, and reading its value during composition makes this closure
        // recompose, rebuilding the modifier, whenever the animated stroke changes.
        val stroke = animateBorderStrokeAsState(
            enabled,
            isError,
            interactionSource,
            colors,
            focusedIndicatorLineThickness,
            unfocusedIndicatorLineThickness,
        )
        val modifier =
            Modifier.drawIndicatorLine(stroke.value)
        // The returned chain holds only the indicator line drawing step.
        return modifier
    }
}
