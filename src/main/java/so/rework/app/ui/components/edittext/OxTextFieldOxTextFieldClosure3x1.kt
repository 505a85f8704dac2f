/*
 * Holds every setting of a TextFieldValue-based OxTextField, fixed at construction, and exposes
 * them as a composable function that receives the inner text field. When the caller supplies
 * decorationBox, only the inner field is passed on and every other stored value goes unused.
 * Otherwise the stored settings feed OxTextFieldDefaults.DecorationBox, whose container draws
 * OxTextFieldDefaults.ContainerBox from the same enabled, isError, interactionSource, colors and
 * shape values. The decoration and its background therefore get one shared interaction source and
 * error flag.
 */
package so.rework.app.ui.components.edittext

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

// Decoration box for a TextFieldValue-based OxTextField: uses the caller's decorationBox when given,
// otherwise falls back to OxTextFieldDefaults.DecorationBox with the default container.
internal class OxTextFieldOxTextFieldClosure3x1(
    private val decorationBox: (@Composable (innerTextField: @Composable () -> Unit) -> Unit)?,
    private val value: TextFieldValue,
    private val enabled: Boolean,
    private val singleLine: Boolean,
    private val visualTransformation: VisualTransformation,
    private val interactionSource: MutableInteractionSource,
    private val isError: Boolean,
    private val label: (@Composable () -> Unit)?,
    private val placeholder: (@Composable () -> Unit)?,
    private val leadingIcon: (@Composable () -> Unit)?,
    private val trailingIcon: (@Composable () -> Unit)?,
    private val prefix: (@Composable () -> Unit)?,
    private val suffix: (@Composable () -> Unit)?,
    private val supportingText: (@Composable () -> Unit)?,
    private val shape: Shape,
    private val colors: TextFieldColors,
    private val contentPadding: PaddingValues,
) : @Composable (@Composable () -> Unit) -> Unit {
    /**
     * Called with the inner text field each time the decoration is composed, so the fallback
     * container lambda is rebuilt on every call from the stored fields.
     */
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        // A supplied decorationBox returns Unit, which is non-null, so the elvis branch runs only
        // when decorationBox is null. The default box gets value.text alone, so the selection and
        // composition held in the TextFieldValue do not reach it.
        decorationBox?.let { it(innerTextField) } ?: OxTextFieldDefaults.DecorationBox(
            value = value.text,
            innerTextField = innerTextField,
            enabled = enabled,
            singleLine = singleLine,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            isError = isError,
            label = label,
            placeholder = placeholder,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            prefix = prefix,
            suffix = suffix,
            supportingText = supportingText,
            shape = shape,
            colors = colors,
            contentPadding = contentPadding,
            container = {
                OxTextFieldDefaults.ContainerBox(
                    enabled = enabled,
                    isError = isError,
                    interactionSource = interactionSource,
                    colors = colors,
                    shape = shape,
                )
            },
        )
    }
}
