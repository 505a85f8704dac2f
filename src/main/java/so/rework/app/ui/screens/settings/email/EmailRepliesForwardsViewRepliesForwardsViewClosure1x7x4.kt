/*
 * Lists every ComposeBodyOption as an item in the reply-body dropdown. A click sends that option
 * to the component's updateReplyOption and then sets showReplyOption to false, which closes the
 * menu.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.ninefolders.hd3.domain.model.ComposeBodyOption
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

internal class EmailRepliesForwardsViewRepliesForwardsViewClosure1x7x4(
    private val component: EmailRepliesForwardsComponent,
    private val showReplyOption: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        // The ColumnScope receiver is not used. Items are stacked in enum declaration order.
        ComposeBodyOption.entries.forEach { body ->
            OxDropdownMenuItem(
                text = body.toDisplayName(),
                onClick = { component.updateReplyOption(body)
                    showReplyOption.value = false
                }
            )
        }
    }
}
