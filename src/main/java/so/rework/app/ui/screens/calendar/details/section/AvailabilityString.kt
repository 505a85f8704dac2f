/*
 * Picks the localized "show as" label for an availability code and resolves it through the Compose
 * resources string lookup.
 */
package so.rework.app.ui.screens.calendar.details.section

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.show_as_busy
import app.rendavan.desktop.desktop.generated.resources.show_as_free
import app.rendavan.desktop.desktop.generated.resources.show_as_out_of_office
import app.rendavan.desktop.desktop.generated.resources.show_as_tentative
import app.rendavan.desktop.desktop.generated.resources.show_as_working_elsewhehre
import org.jetbrains.compose.resources.stringResource

/** The "show as" label of an event availability (0 busy, 1 free, 2 tentative, 3 out of office, 4 working elsewhere). */
@Composable
fun getAvailabilityString(availability: Int): String = stringResource(
    when (availability) {
        // Code 0 reaches the else branch and reads as busy. So does every value outside 1 to 4,
        // negatives included.
        1 -> Res.string.show_as_free
        2 -> Res.string.show_as_tentative
        3 -> Res.string.show_as_out_of_office
        4 -> Res.string.show_as_working_elsewhehre
        else -> Res.string.show_as_busy
    }
)
