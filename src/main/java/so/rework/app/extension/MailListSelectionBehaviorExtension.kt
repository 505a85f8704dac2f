/*
 * Turns a mail list selection behavior into its localized label for display, resolving a generated
 * string resource during composition.
 */
package so.rework.app.extension

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.manually_select_which_messages_to_read_first
import app.rendavan.desktop.desktop.generated.resources.select_the_first_message_in_the_list
import com.ninefolders.hd3.domain.model.MailListSelectionBehavior
import org.jetbrains.compose.resources.stringResource

@Composable
fun MailListSelectionBehavior.toDisplayName(): String {
    // Exhaustive over First and Manually; any added behavior breaks compilation here until it gets
    // a label.
    val resId = when (this) {
        MailListSelectionBehavior.First -> Res.string.select_the_first_message_in_the_list
        MailListSelectionBehavior.Manually -> Res.string.manually_select_which_messages_to_read_first
    }
    // Resolved in composition, so callers outside a Composable cannot use this.
    return stringResource(resId)
}
