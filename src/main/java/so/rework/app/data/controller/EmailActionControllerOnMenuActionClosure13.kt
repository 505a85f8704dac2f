/*
 * Marks each sender address as blacklisted in the access control list and then moves the matching
 * messages into the account's mailbox of type 7. Each address is looked up first: an existing
 * entry is updated to BLACKLIST and a missing one is created. The subject of every entity returned
 * is collected. Only messages whose conversation sender exactly equals a collected subject are
 * moved, with undo offered. After normal completion the progress component is canceled and the
 * parent window is dismissed.
 */
package so.rework.app.data.controller

import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist.CreateAccessControlListInteractor
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist.FindAccessControlListEmailInteractor
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist.UpdateAccessControlListInteractor
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.rework.foundation.model.mailbox.RendaVanAclData
import com.rework.foundation.model.mailbox.RendaVanAclType
import so.rework.app.data.ServiceLocator

/**
 * A suspend function object: the constructor captures the inputs and invoke runs the whole
 * sequence once.
 */
internal class EmailActionControllerOnMenuActionClosure13(
    private val fromAddress: List<String>,
    private val messageIds: List<ConversationItemId>,
    private val controller: EmailActionController,
    private val folder: Folder
) : suspend () -> Unit {

    override suspend fun invoke() {
        val successAddress = mutableListOf<String>()

        fromAddress.forEach { address ->
            val findAclEvent = FindAccessControlListEmailInteractor(ServiceLocator)
                .executeSync(address)
            // The existing entry keeps its id and all other data; only its type is changed to
            // BLACKLIST.
            val aclEntity = if (findAclEvent != null) {
                UpdateAccessControlListInteractor(ServiceLocator).executeSync(
                    UpdateAccessControlListInteractor.Param(
                        findAclEvent.id,
                        findAclEvent.data.copy(type = RendaVanAclType.BLACKLIST)
                    )
                )
            } else {
                // A new entry sets only type and subject; other fields keep their defaults.
                CreateAccessControlListInteractor(ServiceLocator).executeSync(
                    RendaVanAclData(
                        type = RendaVanAclType.BLACKLIST,
                        subject = address
                    )
                )
            }

            // A null result leaves the address out. The stored subject is collected, not the input
            // string, so the filter below matches what was saved.
            aclEntity?.let { acl ->
                successAddress += acl.data.subject
            }
        }

        if (successAddress.isNotEmpty()) {
            messageIds
                .filter { messageId ->
                    val conversation = controller.conversationRepository.getSingleConversation(messageId.rawId)
                    // A missing conversation gives null, which a list of strings never contains,
                    // so that message is skipped. Matching is exact and case-sensitive.
                    successAddress.contains(conversation?.fromAddress)
                }
                .also { targetMessageIds ->
                    // 7 is the junk mailbox type
                    val junkMailbox: MailboxEntity? = ServiceLocator.mailboxRepository.getMailboxByAccountIdAndType(
                        messageIds.first().accountId,
                        7
                    )
                    // The first message's account is used for all targets; with no such mailbox
                    // nothing is moved.
                    if (junkMailbox != null) controller.moveToMessages(
                        srcFolder = folder.id,
                        dstFolder = junkMailbox.toUiMapper(ServiceLocator.stringManager),
                        mutableList = targetMessageIds,
                        showUndo = true
                    )
                }
        }
        // Runs even when no address succeeded or nothing was moved.
        controller.progressComponent.suspendCanceled()
        controller.onDismissParentWindow?.invoke()
    }
}
