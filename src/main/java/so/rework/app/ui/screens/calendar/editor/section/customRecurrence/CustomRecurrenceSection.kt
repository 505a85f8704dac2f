/*
 * Two small building blocks for the custom recurrence picker: a section that lays out its caller's
 * content in a row under a label, and a narrow number field. Both take their values from the
 * caller and keep no state of their own.
 */
package so.rework.app.ui.screens.calendar.editor.section.customRecurrence

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import so.rework.app.ui.theme.RendaVanTheme

/** One titled row of the custom recurrence picker. */
@Composable
fun CustomRecurrenceSection(
    title: String,
    content: @Composable RowScope.() -> Unit,
) {
    // The label sits above the row with 6 dp between them. The content runs in RowScope, so
    // callers can use weight and row alignment.
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
        Text(text = title, style = RendaVanTheme.typography.labelMedium)
        Row(
            modifier = Modifier.padding(top = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

/** A short number field of the custom recurrence picker (interval, occurrences). */
@Composable
fun CustomRecurrenceTextField(
    value: String,
    onValueChange: (String) -> Unit,
) {
    // Text that contains any non-digit is dropped, so the field keeps its old value: typing 12a
    // after 12 leaves 12. Empty text passes, because all() is true when there are no characters,
    // so callers can receive an empty string.
    OutlinedTextField(
        value = value,
        onValueChange = { text -> if (text.all { it.isDigit() }) onValueChange(text) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        textStyle = RendaVanTheme.typography.labelMedium,
        modifier = Modifier.width(72.dp),
    )
}
