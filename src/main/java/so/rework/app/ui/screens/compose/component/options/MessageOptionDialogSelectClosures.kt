/*
 * Menu item actions for the message-options dialog. Each keeps the component and the chosen
 * drop-down option; when launched as a coroutine, it writes the option's value through the
 * matching suspend setter, either sensitivity or reply-to.
 */
package so.rework.app.ui.screens.compose.component.options

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.components.dropdowns.DropDownOption

/** Picks a sensitivity from the message-option menu. */
internal class MessageOptionDialogMessageOptionDialogClosure4x1x1x2x4x1x1(
    private val component: MessageOptionsComponent,
    private val option: DropDownOption<Int>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.setSensitivity(option.value)
    }
}

/** Picks a reply-to address from the message-option menu. */
internal class MessageOptionDialogMessageOptionDialogClosure4x1x2x2x4x1x1(
    private val component: MessageOptionsComponent,
    private val option: DropDownOption<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        component.setReplyTo(option.value)
    }
}
