/*
 * Draws the reply-option picker inside an exposed dropdown menu box. An outlined button anchors
 * the menu, and a dropdown below it lists the choices. One shared MutableState flag opens the menu
 * and is cleared on dismiss. The button's label and the menu items come from two further closure
 * classes, each given the state it uses.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.ninefolders.hd3.domain.model.ComposeBodyOption

import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu

internal class EmailRepliesForwardsViewRepliesForwardsViewClosure1x7(
    private val replyOption: ComposeBodyOption,
    private val showReplyOption: MutableState<Boolean>,
    private val component: EmailRepliesForwardsComponent
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

    @Composable
    override fun invoke(scope: ExposedDropdownMenuBoxScope) {
        with(scope) {
            OxOutlinedButton(
                onClick = {},
                modifier = Modifier
                    .fillMaxWidth()
                    .menuAnchor()
            ) {
                EmailRepliesForwardsViewRepliesForwardsViewClosure1x7x2(replyOption, showReplyOption).invoke(this)
            }

            // The menu is open exactly while showReplyOption is true. remember keeps one dismiss
            // lambda across recompositions, and that lambda clears the flag.
            OxDropdownMenu(
                expanded = showReplyOption.value,
                onDismissRequest = remember { { showReplyOption.value = false } },
                modifier = Modifier.exposedDropdownSize()
            ) {
                EmailRepliesForwardsViewRepliesForwardsViewClosure1x7x4(component, showReplyOption).invoke(this)
            }
        }
    }
}
