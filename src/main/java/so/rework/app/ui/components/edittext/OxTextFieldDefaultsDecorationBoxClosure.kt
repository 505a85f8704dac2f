/*
 * Wraps a call to OxTextFieldDefaults.ContainerBox in a composable function object that captures
 * the state, colors and shape at construction, so the container can be drawn later as a
 * no-argument composable.
 */
package so.rework.app.ui.components.edittext

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape

internal class OxTextFieldDefaultsDecorationBoxClosure(
    private val enabled: Boolean,
    private val isError: Boolean,
    private val interactionSource: InteractionSource,
    private val colors: TextFieldColors,
    private val shape: Shape
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The arguments are passed by position, so their order must match ContainerBox's parameter
        // order.
        OxTextFieldDefaults.ContainerBox(
            enabled,
            isError,
            interactionSource,
            colors,
            shape,
        )
    }
}
