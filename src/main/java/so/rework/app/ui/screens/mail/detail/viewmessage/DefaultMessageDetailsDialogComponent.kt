/*
 * Shows a message's raw header text in a detail window and lets the user copy the message's server
 * id. One MutableStateFlow holding the current account and message pair drives the class. The init
 * block collects it and reloads the header into the exposed flow on each new value, and
 * changeArgument pushes a new pair when the window is pointed at another message. onCopyMessageId
 * reads whichever pair is current when it runs, writes the id to the system clipboard, then raises
 * a confirmation dialog. All work runs in the base component's coroutineScope.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.repository.MessageRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import so.rework.app.data.ServiceLocator
import so.rework.app.data.text.HtmlStringSelection
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.EmailDetailInfoWindowArg

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ok

import java.awt.Toolkit

class DefaultMessageDetailsDialogComponent(
    componentContext: ComponentContext,
    appRouter: AppRouter,
    accountId: Long,
    private val messageId: Long
) : BaseAppWindowComponent(
    appRouter, componentContext, AppWindowClass.MessageDetailInfo
), MessageDetailsDialogComponent {

    /**
     * Taken from the global ServiceLocator, not passed in, so tests need that locator set up.
     */
    private val messageRepository: MessageRepository = ServiceLocator.messageRepository

    private val _messageHeader = MutableStateFlow<String?>(null)
    /**
     * Starts as null and stays null until the first load finishes, or when the repository finds no
     * message.
     */
    override val messageHeader: StateFlow<String?> = _messageHeader.asStateFlow()

    /**
     * Seeded from the constructor arguments, so a header load starts at construction without any
     * call to changeArgument.
     */
    private val messageDetailInfo: MutableStateFlow<Info> =
        MutableStateFlow(Info(accountId, messageId))

    override fun changeArgument(argument: EmailDetailInfoWindowArg) {
        coroutineScope.launch {
            // The emitted pair is the one the init collector reloads from and the one later copy
            // actions read.
            messageDetailInfo.emit(Info(argument.accountId, argument.messageId))
        }
    }

    override fun onCopyMessageId() {
        coroutineScope.launch {
            // If the repository returns no message, nothing is copied and no dialog is shown.
            val message = messageRepository.getMessage(messageDetailInfo.value.messageId) ?: return@launch
            // A message without a server id copies an empty string, and the "Copied" dialog still
            // appears.
            val serverMessageId = message.serverMessageId ?: ""
            val stringSelection = HtmlStringSelection(serverMessageId, "")
            val clipboard = Toolkit.getDefaultToolkit().systemClipboard
            // A null owner means no callback is made when another application takes over the
            // clipboard.
            clipboard.setContents(stringSelection, null)

            // Reached only after the clipboard has been set.
            showUserActionDialogAndWait(
                DialogInfo(
                    title = null,
                    message = StringValue(rawString = "Copied"),
                    positive = Res.string.ok,
                    negative = null
                )
            )
        }
    }

    init {
        // Reload the header whenever the displayed message changes.
        coroutineScope.launch {
            // The collector first receives the seeded pair, then each later value. It writes
            // whatever the lookup returns, so a missing message clears the header back to null.
            messageDetailInfo.collect { info ->
                _messageHeader.value = messageRepository.getMessage(info.messageId)?.messageHeaders
            }
        }
    }

}
