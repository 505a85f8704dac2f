/*
 * Builds the program's Material 3 text field decoration, whose container background and bottom
 * indicator line animate with the field's enabled, error and focus state. DecorationBox passes
 * every argument on to TextFieldDefaults.DecorationBox and only supplies a default container built
 * from its own state arguments. ContainerBox paints the animated container color on the shape,
 * then applies indicatorLine, a composed modifier whose factory receives the same state and
 * thickness values. animateBorderStrokeAsState turns that state into an animated stroke, and
 * drawIndicatorLine paints such a stroke along the bottom edge.
 */
package so.rework.app.ui.components.edittext

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import so.rework.app.ui.theme.RendaVanTheme

/**
 * Length in milliseconds of every tween in this file, so the container color, indicator color and
 * thickness all change together.
 */
private const val AnimationDuration = 150

object OxTextFieldDefaults {
    /**
     * Default thickness while focused; the unfocused default below is half of it.
     */
    val FocusedIndicatorThickness: Dp = 2.dp
    val UnfocusedIndicatorThickness: Dp = 1.dp

    /**
     * Kotlin default expressions may read earlier parameters, so the default container follows
     * whatever enabled, isError, interactionSource, colors and shape the caller passes. Overriding
     * colors alone therefore also recolors the container. A caller that passes its own container
     * loses this.
     */
    @Composable
    fun DecorationBox(
        value: String,
        innerTextField: @Composable () -> Unit,
        enabled: Boolean,
        singleLine: Boolean,
        visualTransformation: VisualTransformation,
        interactionSource: InteractionSource,
        isError: Boolean = false,
        label: @Composable (() -> Unit)? = null,
        placeholder: @Composable (() -> Unit)? = null,
        leadingIcon: @Composable (() -> Unit)? = null,
        trailingIcon: @Composable (() -> Unit)? = null,
        prefix: @Composable (() -> Unit)? = null,
        suffix: @Composable (() -> Unit)? = null,
        supportingText: @Composable (() -> Unit)? = null,
        shape: Shape = TextFieldDefaults.shape,
        colors: TextFieldColors = TextFieldDefaults.colors(),
        contentPadding: PaddingValues = TextFieldDefaults.contentPaddingWithoutLabel(),
        container: @Composable () -> Unit = OxTextFieldDefaultsDecorationBoxClosure(
            enabled, isError, interactionSource, colors, shape,
        ),
    ) {
        // No argument is altered here, so label, placeholder and padding behave as the Material
        // default; only the container can differ.
        TextFieldDefaults.DecorationBox(
            value = value,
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
            container = container,
        )
    }

    /**
     * The caller must pass the same interactionSource the text field uses, or focus never
     * registers here and the focused color never shows.
     */
    @Composable
    fun ContainerBox(
        enabled: Boolean,
        isError: Boolean,
        interactionSource: InteractionSource,
        colors: TextFieldColors,
        shape: Shape = TextFieldDefaults.shape,
        focusedIndicatorLineThickness: Dp = FocusedIndicatorThickness,
        unfocusedIndicatorLineThickness: Dp = UnfocusedIndicatorThickness,
    ) {
        val focused by interactionSource.collectIsFocusedAsState()
        val containerColor by animateColorAsState(
            targetValue = when {
                // Order settles overlaps: disabled beats error and error beats focus, so an
                // enabled field in error that has focus gets errorContainerColor.
                !enabled -> colors.disabledContainerColor
                isError -> colors.errorContainerColor
                focused -> colors.focusedContainerColor
                else -> colors.unfocusedContainerColor
            },
            animationSpec = tween(AnimationDuration),
        )
        // The background is clipped to shape before the indicator modifier, so the line is drawn
        // over the filled container.
        Box(
            Modifier
                .background(containerColor, shape)
                .indicatorLine(
                    enabled,
                    isError,
                    interactionSource,
                    colors,
                    focusedIndicatorLineThickness,
                    unfocusedIndicatorLineThickness,
                )
        )
    }

    /**
     * composed creates the modifier separately for each element it is attached to, so the factory
     * can keep composition state such as animations. The inspector info is only gathered when
     * debug inspector info is turned on.
     */
    fun Modifier.indicatorLine(
        enabled: Boolean,
        isError: Boolean,
        interactionSource: InteractionSource,
        colors: TextFieldColors,
        focusedIndicatorLineThickness: Dp = FocusedIndicatorThickness,
        unfocusedIndicatorLineThickness: Dp = UnfocusedIndicatorThickness,
    ): Modifier = composed(
        inspectorInfo = debugInspectorInfo(
            OxTextFieldDefaultsClosure(
                enabled,
                isError,
                interactionSource,
                colors,
                focusedIndicatorLineThickness,
                unfocusedIndicatorLineThickness,
            )
        ),
        factory = OxTextFieldDefaultsIndicatorLineClosure2(
            enabled,
            isError,
            interactionSource,
            colors,
            focusedIndicatorLineThickness,
            unfocusedIndicatorLineThickness,
        ),
    )
}

/**
 * The program's text field colors: transparent containers, RendaVan text and cursor colors, and the given
 * indicator colors.
 */
@Composable
fun TextFieldDefaults.toOxTextFieldColors(
    focusedIndicatorColor: Color = RendaVanTheme.colorScheme.primaryHighlight,
    unfocusedIndicatorColor: Color = RendaVanTheme.colorScheme.separatorDefault,
    disabledIndicatorColor: Color = RendaVanTheme.colorScheme.separatorDefault,
): TextFieldColors = colors(
    focusedTextColor = RendaVanTheme.colorScheme.font262626,
    unfocusedTextColor = RendaVanTheme.colorScheme.font262626,
    focusedContainerColor = Color.Transparent,
    unfocusedContainerColor = Color.Transparent,
    disabledContainerColor = Color.Transparent,
    errorContainerColor = Color.Transparent,
    cursorColor = RendaVanTheme.colorScheme.primaryHighlight,
    focusedIndicatorColor = focusedIndicatorColor,
    unfocusedIndicatorColor = unfocusedIndicatorColor,
    disabledIndicatorColor = disabledIndicatorColor,
)

/**
 * Color follows the same priority as ContainerBox, but thickness grows only for a focused, enabled
 * field. An enabled field in error that has focus animates to errorIndicatorColor at
 * focusedBorderThickness; a disabled one stays at unfocusedBorderThickness.
 */
@Composable
internal fun animateBorderStrokeAsState(
    enabled: Boolean,
    isError: Boolean,
    interactionSource: InteractionSource,
    colors: TextFieldColors,
    focusedBorderThickness: Dp,
    unfocusedBorderThickness: Dp,
): State<BorderStroke> {
    val focused by interactionSource.collectIsFocusedAsState()
    val targetColor = when {
        !enabled -> colors.disabledIndicatorColor
        isError -> colors.errorIndicatorColor
        focused -> colors.focusedIndicatorColor
        else -> colors.unfocusedIndicatorColor
    }
    val indicatorColor by animateColorAsState(targetColor, tween(AnimationDuration))
    val thickness by animateDpAsState(
        if (focused && enabled) focusedBorderThickness else unfocusedBorderThickness,
        tween(AnimationDuration),
    )
    // One State object is kept across recompositions, and its value is refreshed with each new
    // stroke.
    return rememberUpdatedState(BorderStroke(thickness, indicatorColor))
}

internal fun Modifier.drawIndicatorLine(indicatorBorder: BorderStroke): Modifier =
    drawWithContent {
        drawContent()
        val strokeWidth = indicatorBorder.width.toPx()
        // Centring the stroke half its width above the bottom keeps it inside the bounds: with a
        // 56 px tall element and a 2 px stroke, y is 55 and the line covers 54 to 56.
        val y = size.height - strokeWidth / 2
        drawLine(indicatorBorder.brush, Offset(0f, y), Offset(size.width, y), strokeWidth)
    }
