/*
 * Shows a Material3 time picker inside an OxBasicAlertDialog and reports the chosen hour and
 * minute through onDateSelected when the user confirms. The cancel button and a dismiss request
 * both call onDismiss.
 */
package so.rework.app.ui.screens.base.view

import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerLayoutType
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.ok
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.dialogs.OxBasicAlertDialog
import so.rework.app.ui.components.dialogs.dialogMinWidth

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OxTimePicker(
    initialSelectedHour: Int = 0,
    initialSelectedMin: Int = 0,
    onDateSelected: (Int, Int) -> Unit,
    onDismiss: () -> Unit
) {
    // The state is remembered with no keys, so the initial hour and minute are read only on first
    // composition, and later argument changes do not reset it. is24Hour = false gives a 12-hour
    // dial.
    val timePickerState = remember {
        TimePickerState(
            initialHour = initialSelectedHour,
            initialMinute = initialSelectedMin,
            is24Hour = false,
        )
    }

    // Confirm reads hour and minute from the picker state when clicked, so they reflect the user's
    // latest edits.
    OxBasicAlertDialog(
        confirmText = stringResource(Res.string.ok),
        onConfirm = {
            onDateSelected.invoke(
                timePickerState.hour,
                timePickerState.minute
            )
        },
        cancelText = stringResource(Res.string.cancel),
        onCancel = onDismiss,
        onDismissRequest = onDismiss,
    ) {
        TimePicker(
            modifier = Modifier.width(dialogMinWidth),
            state = timePickerState,
            layoutType = TimePickerLayoutType.Vertical
        )
    }
}
