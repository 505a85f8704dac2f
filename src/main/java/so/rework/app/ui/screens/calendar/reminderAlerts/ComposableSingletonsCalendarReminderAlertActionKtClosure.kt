package so.rework.app.ui.screens.calendar.reminderAlerts

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_right

import org.jetbrains.compose.resources.painterResource

// Chevron icon shown at the end of a reminder alert action.
internal val ComposableSingletonsCalendarReminderAlertActionKtClosure: @Composable () -> Unit = {
    Icon(
        painterResource(Res.drawable.chevron_right),
        null,
        Modifier.size(16.dp)
    )
}
