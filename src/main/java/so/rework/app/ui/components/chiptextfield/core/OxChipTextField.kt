/*
 * Lays out the chips and a single-line text field in one FlowRow, placed inside decorationBox. The
 * caller holds both the chip list, in state, and the typed text, in value. This composable never
 * adds chips itself: it passes finished text to onSubmit and clears the field through
 * onValueChange(""). A trailing comma or semicolon, Enter, and losing focus with text left all go
 * through submit. Backspace changes state directly.
 */
package so.rework.app.ui.components.chiptextfield.core

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import so.rework.app.ui.components.chiptextfield.OxChipTextFieldDefaults
import so.rework.app.ui.components.chiptextfield.OxCloseButton
import so.rework.app.ui.components.chiptextfield.toChipTextFieldColors

/**
 * The chips of [state] followed by a text field, wrapping onto further lines. Enter, a comma or a semicolon hands
 * the typed text to [onSubmit], as leaving the field does; Backspace in an empty field removes the last chip; each chip's close button
 * removes that chip.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun <T : OxChip> OxBasicChipTextField(
    state: OxChipTextFieldState<T>,
    value: String,
    onValueChange: (String) -> Unit,
    onSubmit: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textStyle: TextStyle = LocalTextStyle.current,
    chipStyle: OxChipStyle = OxChipTextFieldDefaults.chipStyle(),
    colors: OxChipTextFieldColors = TextFieldDefaults.colors().toChipTextFieldColors(),
    chipBgColor: @Composable (T) -> OxChipBgColor = { OxChipBgColor.Normal },
    chipLeadingIcon: @Composable (T) -> Unit = lambda1,
    chipTrailingIcon: @Composable (T) -> Unit = { chip -> OxCloseButton(state, chip) },
    chipModifier: (T) -> Modifier = { Modifier },
    onChipClick: ((T) -> Unit)? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = lambda2,
) {
    // Focus is read from the same interaction source that is handed to BasicTextField, so the
    // chips' text color follows the field's focus.
    val focused by interactionSource.collectIsFocusedAsState()
    // isError is fixed at false for both the text color and the cursor color.
    val textColor by colors.textColor(enabled, false, interactionSource)
    val cursorColor by colors.cursorColor(false)

    fun submit(text: String) {
        if (text.isNotBlank()) onSubmit(text.trim().trimEnd(',', ';'))
        onValueChange("")
    }

    // decorationBox receives the whole FlowRow as its inner content, so any frame it draws
    // surrounds the chips and the field together.
    decorationBox {
        FlowRow(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            state.chips.forEach { chip ->
                val bgColor = chipBgColor(chip)
                // A style without a shape draws square chips.
                val shape = chipStyle.shape ?: RectangleShape
                // Chip border and background are always resolved with focused = false; only the
                // text color below uses the field's focus. The click handler is attached only when
                // onChipClick is non-null; otherwise the chips cannot be clicked.
                Row(
                    modifier = chipModifier(chip)
                        .align(Alignment.CenterVertically)
                        .border(chipStyle.borderWidth(enabled, false), chipStyle.borderColor(enabled, false, bgColor), shape)
                        .background(chipStyle.backgroundColor(enabled, false, bgColor), shape)
                        .then(if (onChipClick != null) Modifier.clickable { onChipClick(chip) } else Modifier)
                        .padding(start = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    chipLeadingIcon(chip)
                    Text(chip.text, style = textStyle, color = chipStyle.textColor(enabled, focused), maxLines = 1)
                    chipTrailingIcon(chip)
                }
            }
            // The field takes the rest of the row, but never less than 120 dp. When less room than
            // that is left after the last chip, FlowRow moves the field to a new line.
            Box(Modifier.widthIn(min = 120.dp).weight(1f).align(Alignment.CenterVertically)) {
                // Only the last character is checked: typing "a,b" keeps the text, and typing "a,"
                // submits "a". Pasted text that ends in a separator is submitted whole, with any
                // commas inside it.
                BasicTextField(
                    value = value,
                    onValueChange = { text ->
                        if (text.endsWith(",") || text.endsWith(";")) submit(text) else onValueChange(text)
                    },
                    enabled = enabled,
                    singleLine = true,
                    textStyle = textStyle.merge(TextStyle(color = textColor)),
                    cursorBrush = SolidColor(cursorColor),
                    interactionSource = interactionSource,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).onFocusChanged { focusState ->
                        // Text left in the field when it loses the focus (Send clicked) still becomes a chip.
                        if (!focusState.isFocused && value.isNotBlank()) submit(value)
                    }.onPreviewKeyEvent { event ->
                        when {
                            // Only key-down is handled, so releasing a key never triggers a second
                            // submit or removal. Returning true consumes the event before the text
                            // field sees it.
                            event.type != KeyEventType.KeyDown -> false
                            event.key == Key.Enter || event.key == Key.NumPadEnter -> {
                                submit(value)
                                true
                            }
                            // Backspace removes the last chip only when the field is empty. With
                            // text in the field, or with no chips, it falls to false and deletes
                            // text as usual.
                            event.key == Key.Backspace && value.isEmpty() && state.chips.isNotEmpty() -> {
                                state.removeChip(state.chips.last())
                                true
                            }
                            else -> false
                        }
                    },
                )
            }
        }
    }
}
