/*
 * Renders the replies-and-forwards page as four dropdown rows in a scrollable column: separator,
 * reply header, reply body and forward body. Each row shows the component's current value and
 * opens a menu built by a closure class. The rows are emitted straight into the column's content
 * with no wrapper of their own.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import so.rework.app.ui.components.column.OxScrollableColumn
import so.rework.app.ui.screens.settings.SettingDropdownRow

/** The e-mail replies and forwards page: the separator, the reply header and what replies and forwards include. */
@Composable
fun EmailRepliesForwardsView(component: EmailRepliesForwardsComponent) {
    // Unlike the compose and advanced pages, this page places no dialogs, since
    // EmailRepliesForwardsComponent does not extend those contracts.
    OxScrollableColumn(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        RepliesForwardsView(component)
    }
}

@Composable
private fun RepliesForwardsView(component: EmailRepliesForwardsComponent) {
    // Any of the four flows emitting recomposes this function and rebuilds all four closures with
    // the new values.
    val separatorOption by component.separatorOption.collectAsState()
    val replyHeaderOption by component.replyHeaderOption.collectAsState()
    val replyOption by component.replyOption.collectAsState()
    val forwardOption by component.forwardOption.collectAsState()
    // Four separate remembered flags, each false at first, so every menu starts closed and opens
    // without affecting the others.
    val showSeparatorOption = remember { mutableStateOf(false) }
    val showReplyHeaderOption = remember { mutableStateOf(false) }
    val showReplyOption = remember { mutableStateOf(false) }
    val showForwardOption = remember { mutableStateOf(false) }

    // Each closure gets the current value, its own flag and the component, the same shape as on
    // the advanced page.
    SettingDropdownRow("Separator", showSeparatorOption,
        EmailRepliesForwardsViewRepliesForwardsViewClosure1x3(separatorOption, showSeparatorOption, component))
    SettingDropdownRow("Reply header", showReplyHeaderOption,
        EmailRepliesForwardsViewRepliesForwardsViewClosure1x5(replyHeaderOption, showReplyHeaderOption, component))
    SettingDropdownRow("When replying", showReplyOption,
        EmailRepliesForwardsViewRepliesForwardsViewClosure1x7(replyOption, showReplyOption, component))
    SettingDropdownRow("When forwarding", showForwardOption,
        EmailRepliesForwardsViewRepliesForwardsViewClosure1x9(forwardOption, showForwardOption, component))
}
