/*
 * Runs as a coroutine block and writes straight into the component's chip fields, subject,
 * priority and attachment list, and into the editor controller. For EditDraft the message is read
 * from the conversation repository and also stored in draftMessage, a reference shared with
 * whoever built this block. Other compose types take their values from refMessage when there is
 * one, then append the account's always-CC and always-BCC addresses. Both paths end by publishing
 * the reply-to preference and setting up schedule send.
 */
package so.rework.app.ui.screens.compose

import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import com.ninefolders.hd3.domain.preference.AccountPreference
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.components.chiptextfield.AddressChip

/**
 * Prepares the message on the IO dispatcher: loads the draft being edited or fills the
 * recipients, subject, quoted text and attachments from the message replied to or forwarded.
 */
internal class DefaultComposeComponentClosure2x1x1x1(
    private val refMessage: ConversationMessage?,
    private val component: DefaultComposeComponent,
    private val account: Account,
    private val accountPref: AccountPreference,
    private val draftMessage: AtomicReference<ConversationMessage?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val argument = component.argument
        val controller = component.editorComponent.controller
        val composeType = argument.composeType

        if (composeType == ComposeType.EditDraft) {
            // getMessage may give null. The reference is set either way, so a missing draft leaves
            // null in draftMessage and the fields untouched.
            val draft = ServiceLocator.conversationRepository.getMessage(argument.messageId)
            draftMessage.set(draft)
            if (draft != null) {
                // These assignments replace whatever chips the fields held before.
                component.toChipTextFieldState.chips = draft.to.map { it.toChip() }
                component.ccChipTextFieldState.chips = draft.cc.map { it.toChip() }
                component.bccChipTextFieldState.chips = draft.bcc.map { it.toChip() }
                component.subject = draft.subject.orEmpty()
                component.setPriority(draft.priority.toString())
                controller.initContents(draft.bodyAsHtml)
                // Only attachments not flagged inline are added; a null or empty list adds
                // nothing.
                val attachments = draft.attachments.orEmpty().filterNot { it.isInline }
                if (attachments.isNotEmpty()) component.addAttachments(attachments)
                // Opens the BCC input so that the draft's BCC recipients can be seen.
                if (draft.bcc.isNotEmpty()) component.showInputBcc()
            }
        } else {
            if (refMessage != null) {
                val self = account.emailWithAlias
                // A reply goes to the Reply-To addresses when there are any, else to the sender; a
                // missing sender gives an empty list.
                val from = refMessage.replyTo.ifEmpty { listOfNotNull(refMessage.fromAddress) }
                val refSubject = refMessage.subject.orEmpty()
                when (composeType) {
                    ComposeType.Reply -> {
                        component.toChipTextFieldState.chips = from.map { it.toChip() }
                        component.subject = prefixed("Re: ", refSubject)
                    }
                    ComposeType.ReplyAll -> {
                        // Example: from [a@x] and to [Me@x, b@x, A@x], with me@x as the own
                        // address, gives [a@x, b@x]. Matching ignores case, and distinctBy keeps
                        // the first spelling it meets.
                        val to = (from + refMessage.to).filterNot { it.address.lowercase() in self }.distinctBy { it.address.lowercase() }
                        // CC only drops the own addresses; it is not deduplicated against To.
                        val cc = refMessage.cc.filterNot { it.address.lowercase() in self }
                        component.toChipTextFieldState.chips = to.map { it.toChip() }
                        component.ccChipTextFieldState.chips = cc.map { it.toChip() }
                        component.subject = prefixed("Re: ", refSubject)
                    }
                    ComposeType.Forward -> {
                        component.subject = prefixed("Fw: ", refSubject)
                        val attachments = refMessage.attachments.orEmpty().filterNot { it.isInline }
                        if (attachments.isNotEmpty()) component.addAttachments(attachments)
                    }
                    else -> Unit
                }
                // Runs for every compose type that has a reference message, including types the
                // when above leaves alone.
                controller.setQuotedText(composeType, refMessage, true, account.emailAddress, account.protocolType)
            }

            val alwaysCc = mutableListOf<AddressChip>()
            val alwaysBcc = mutableListOf<AddressChip>()
            // setupAlwaysCcBcc fills the two lists it is handed. They start empty, so only its
            // additions get appended.
            component.setupAlwaysCcBcc(accountPref, alwaysCc, account, alwaysBcc)
            if (alwaysCc.isNotEmpty()) {
                // The new chips go after any CC chips set above, so a reply-all keeps its copied
                // CC first.
                component.ccChipTextFieldState.chips = component.ccChipTextFieldState.chips + alwaysCc
            }
            if (alwaysBcc.isNotEmpty()) {
                component.bccChipTextFieldState.chips = component.bccChipTextFieldState.chips + alwaysBcc
                component.showInputBcc()
            }
        }

        // Runs for drafts and new messages alike.
        component._replyTo.emit(accountPref.replyTo)
        component.setupScheduleSend(account)
    }

    /**
     * Compares against the prefix without its trailing space, ignoring case. For example, "RE:
     * Plan" and "re:Plan" are kept as they are, while "Plan" becomes "Re: Plan".
     */
    private fun prefixed(prefix: String, subject: String): String =
        if (subject.startsWith(prefix.trim(), ignoreCase = true)) subject else prefix + subject

    /**
     * The chip's label is the address's toFriendly text, and the address itself travels with it.
     */
    private fun Address.toChip(): AddressChip = AddressChip(toFriendly(), this)
}
