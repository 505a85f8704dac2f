/*
 * Text input fields in the app's style. Two OxTextField overloads, one for TextFieldValue and one
 * for plain String, draw BasicTextField with a text colour and cursor worked out from the given
 * colours. Both hand every piece of decoration, together with the caller's decorationBox, to a
 * separate decoration function; the String overload also passes indicator line thicknesses.
 * OxOutlinedTextField wraps Material's outlined field with fixed single-line theme styling.
 * OxHeaderOutlinedTextField stacks a label above that field and turns a hint and a password flag
 * into its placeholder and visual transformation.
 */
package so.rework.app.ui.components.edittext

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import so.rework.app.extension.runIf
import so.rework.app.ui.theme.RendaVanTheme

/**
 * A filled text field over [BasicTextField] whose decoration the caller may replace with [decorationBox].
 */
@Composable
fun OxTextField(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    prefix: @Composable (() -> Unit)? = null,
    suffix: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = TextFieldDefaults.shape,
    colors: TextFieldColors = TextFieldDefaults.toOxTextFieldColors(),
    contentPadding: PaddingValues = TextFieldDefaults.contentPaddingWithoutLabel(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    decorationBox: (@Composable (innerTextField: @Composable () -> Unit) -> Unit)? = null,
) {
    // A colour set in textStyle wins. Otherwise the focused text colour is used whether or not the
    // field has focus, or the disabled colour when the field is not enabled. For example, a style
    // with Color.Unspecified in a disabled field shows colors.disabledTextColor.
    val textColor = textStyle.color.takeOrElse(
        if (enabled) colors.focusedTextColor else colors.disabledTextColor
    )
    // The colour is merged into the style so the typed text itself uses it, and the cursor
    // switches to the error colour while isError. maxLines defaults to 1 for a single-line field
    // and otherwise to Int.MAX_VALUE, meaning no limit. Label, icons, supporting text and shape
    // are all drawn by the function passed as decorationBox, which also receives the caller's own
    // decorationBox, possibly null.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle.merge(TextStyle(color = textColor)),
        cursorBrush = SolidColor(if (isError) colors.errorCursorColor else colors.cursorColor),
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        interactionSource = interactionSource,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout,
        decorationBox = OxTextFieldOxTextFieldClosure3x1(
            decorationBox,
            value,
            enabled,
            singleLine,
            visualTransformation,
            interactionSource,
            isError,
            label,
            placeholder,
            leadingIcon,
            trailingIcon,
            prefix,
            suffix,
            supportingText,
            shape,
            colors,
            contentPadding,
        ),
    )
}

/**
 * A filled text field over [BasicTextField] for plain text, its indicator line as thick as the given thicknesses;
 * the caller may replace its decoration with [decorationBox].
 */
@Composable
fun OxTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    prefix: @Composable (() -> Unit)? = null,
    suffix: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = TextFieldDefaults.shape,
    colors: TextFieldColors = TextFieldDefaults.toOxTextFieldColors(),
    contentPadding: PaddingValues = TextFieldDefaults.contentPaddingWithoutLabel(),
    focusedIndicatorLineThickness: Dp = OxTextFieldDefaults.FocusedIndicatorThickness,
    unfocusedIndicatorLineThickness: Dp = OxTextFieldDefaults.UnfocusedIndicatorThickness,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    decorationBox: (@Composable (innerTextField: @Composable () -> Unit) -> Unit)? = null,
) {
    // Same colour rule as the TextFieldValue overload: the style's colour unless it is
    // Color.Unspecified, then the focused or disabled colour depending on enabled.
    val textColor = textStyle.color.takeOrElse(
        if (enabled) colors.focusedTextColor else colors.disabledTextColor
    )
    // Matches the other overload except that the value is a String and the two indicator
    // thicknesses, defaulting to OxTextFieldDefaults, are passed on to the decoration function; a
    // change to the shared parameters usually has to be made in both.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle.merge(TextStyle(color = textColor)),
        cursorBrush = SolidColor(if (isError) colors.errorCursorColor else colors.cursorColor),
        visualTransformation = visualTransformation,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        interactionSource = interactionSource,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        onTextLayout = onTextLayout,
        decorationBox = OxTextFieldOxTextFieldClosure7x1(
            decorationBox,
            value,
            enabled,
            singleLine,
            visualTransformation,
            interactionSource,
            isError,
            label,
            placeholder,
            leadingIcon,
            trailingIcon,
            prefix,
            suffix,
            supportingText,
            shape,
            colors,
            contentPadding,
            focusedIndicatorLineThickness,
            unfocusedIndicatorLineThickness,
        ),
    )
}

/**
 * Color is not imported here, so the type is written out in full. Returns other only for
 * Color.Unspecified: Unspecified.takeOrElse(Red) gives Red, while Blue.takeOrElse(Red) stays Blue.
 */
private fun androidx.compose.ui.graphics.Color.takeOrElse(other: androidx.compose.ui.graphics.Color) =
    if (this == androidx.compose.ui.graphics.Color.Unspecified) other else this

/**
 * An outlined single-line text field.
 */
@Composable
fun OxOutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
) {
    // Always single-line, with the theme's bodyMedium text and button shape. The focused border
    // and the cursor use primaryHighlight and the unfocused border uses separatorDefault; every
    // other colour, error colours included, stays at Material's defaults.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = RendaVanTheme.typography.bodyMedium,
        label = label,
        placeholder = placeholder,
        isError = isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
        singleLine = true,
        shape = RendaVanTheme.shapes.buttonShape,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = RendaVanTheme.colorScheme.primaryHighlight,
            unfocusedBorderColor = RendaVanTheme.colorScheme.separatorDefault,
            cursorColor = RendaVanTheme.colorScheme.primaryHighlight,
        ),
    )
}

/**
 * An outlined single-line text field under a [label] header, showing [hint] while empty;
 * [isPassword] hides what is typed.
 */
@Composable
fun OxHeaderOutlinedTextField(
    label: String,
    text: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    hint: String? = null,
    isPassword: Boolean = false,
    height: Dp? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // Header and field sit 6 dp apart, and modifier applies to the whole column rather than to the
    // field.
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // The label is a separate header, not the field's floating label, so it stays visible
        // while typing.
        Text(text = label, style = RendaVanTheme.typography.labelMedium, color = RendaVanTheme.colorScheme.primaryText)
        // The field always fills the column width and gets a fixed height only when height is
        // given. The hint becomes a placeholder in the same style as the text, and isPassword only
        // masks the shown characters, leaving keyboardOptions as passed.
        OxOutlinedTextField(
            value = text,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().runIf(height != null) { height(height ?: Dp.Unspecified) },
            enabled = enabled,
            placeholder = hint?.let { { Text(it, style = RendaVanTheme.typography.bodyMedium) } },
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        )
    }
}
