/*
 * Maps each calendar screen type to a localized label. It must be called from composition because
 * stringResource is composable.
 */
package so.rework.app.ui.screens.calendar.views

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.day
import app.rendavan.desktop.desktop.generated.resources.month
import app.rendavan.desktop.desktop.generated.resources.week
import com.ninefolders.hd3.domain.model.calendar.CalendarScreenType
import org.jetbrains.compose.resources.stringResource

@Composable
fun CalendarScreenType.toDisplayName(): String =
    when (this) {
        CalendarScreenType.MONTH -> stringResource(Res.string.month)
        CalendarScreenType.WEEK -> stringResource(Res.string.week)
        // SEARCH has no label of its own, so it is shown with the day label.
        CalendarScreenType.DAY, CalendarScreenType.SEARCH -> stringResource(Res.string.day)
    }
