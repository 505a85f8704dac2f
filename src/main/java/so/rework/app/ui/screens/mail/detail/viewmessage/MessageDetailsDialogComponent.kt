/*
 * Contract for the message-details window: an observable header text, switching to another
 * message, and copying its id, plus the window and dialog contracts it extends.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import kotlinx.coroutines.flow.StateFlow

import so.rework.app.ui.screens.base.AppWindowComponent
import so.rework.app.ui.screens.base.component.UserActionDialogComponent
import so.rework.app.ui.windows.EmailDetailInfoWindowArg

interface MessageDetailsDialogComponent : AppWindowComponent, UserActionDialogComponent {
    val messageHeader: StateFlow<String?>
    fun changeArgument(argument: EmailDetailInfoWindowArg)
    fun onCopyMessageId()
}
