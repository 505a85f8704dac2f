/*
 * Contracts that the viewer windows' views call. Both expose the current folder, a detail slot and
 * a shortcut handler. The mail viewer's slot holds a thread detail and has a settable toolbar
 * component. The EML viewer's slot holds a single message detail.
 */
package so.rework.app.ui.screens.mail.viwer

import androidx.compose.ui.input.key.KeyEvent
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.ninefolders.hd3.domain.model.virtual.Folder
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.mail.detail.threads.ThreadDetailComponent
import so.rework.app.ui.screens.mail.detail.viewmessage.MailDetailComponent
import so.rework.app.ui.screens.mail.toolbar.EmailToolbarComponent

interface MailViewerComponent {
    val currentFolder: StateFlow<Folder?>
    /**
     * Settable from outside; the viewer's menu-action closure forwards actions to whatever is set
     * here.
     */
    var toolbarMenuComponent: EmailToolbarComponent?
    val detailSlot: Value<ChildSlot<*, ThreadDetailComponent>>

    /**
     * True means the key was handled and the views consume it.
     */
    fun onShortcut(keyEvent: KeyEvent): Boolean
}

/**
 * No toolbar component, and the slot holds a single message detail rather than a thread.
 */
interface EmlViewerComponent {
    val currentFolder: StateFlow<Folder?>
    val detailSlot: Value<ChildSlot<*, MailDetailComponent>>

    /**
     * Same contract as the mail viewer's shortcut handler.
     */
    fun onShortcut(keyEvent: KeyEvent): Boolean
}

/** The message an EML viewer window shows, read from its file. */
data class EmlViewerArg(
    val accountId: Long,
    val conversationMessage: ConversationMessage,
)
