/*
 * Resolves the first-day-of-week setting to a java.time DayOfWeek and to a display label; the
 * locale-default choice reads the system locale.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.locale_default_value

import com.ninefolders.hd3.domain.model.calendar.FirstDayOfWeek

import java.time.DayOfWeek

import org.jetbrains.compose.resources.stringResource

@Composable
fun FirstDayOfWeek.toDisplayName(): String {
    return if (this == FirstDayOfWeek.LocaleDefault) {
        val cal = java.util.Calendar.getInstance(java.util.Locale.getDefault())
        // Calendar numbers days from Sunday=1, while DayOfWeek numbers them from Monday=1. So the
        // locale's first day is set and named within Calendar itself; a US locale yields Sunday.
        cal.set(java.util.Calendar.DAY_OF_WEEK, cal.firstDayOfWeek)
        val name = cal.getDisplayName(java.util.Calendar.DAY_OF_WEEK,
            java.util.Calendar.LONG, java.util.Locale.getDefault())
        stringResource(Res.string.locale_default_value, name)
    } else {
        this.toDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.getDefault())
    }
}

fun FirstDayOfWeek.toDayOfWeek(): DayOfWeek {
    return if (this == FirstDayOfWeek.LocaleDefault) {
        java.time.temporal.WeekFields.of(java.util.Locale.getDefault()).firstDayOfWeek
    } else {
        // DayOfWeek.of accepts 1 (Monday) through 7 (Sunday) and throws DateTimeException for any
        // other value.
        DayOfWeek.of(this.value)
    }
}
