/*
 * Turns each FirstWeekNumber rule into its localized label for display, reading the text from the
 * generated string resources at composition time.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.first_day_of_the_year
import app.rendavan.desktop.desktop.generated.resources.first_four_day_week_of_the_year
import app.rendavan.desktop.desktop.generated.resources.first_full_week_day_of_the_year
import com.ninefolders.hd3.domain.model.calendar.FirstWeekNumber
import org.jetbrains.compose.resources.stringResource

@Composable
fun FirstWeekNumber.toDisplayName(): String {
    // The when has no else branch, so adding a FirstWeekNumber value stops compilation until it
    // gets a label here; each branch calls stringResource, so this must run inside composition.
    return when (this) {
        FirstWeekNumber.DayOfTheYear -> stringResource(Res.string.first_day_of_the_year)
        FirstWeekNumber.FourDayWeekOfTheYear -> stringResource(Res.string.first_four_day_week_of_the_year)
        FirstWeekNumber.FullWeekDayOfTheYear -> stringResource(Res.string.first_full_week_day_of_the_year)
    }
}
