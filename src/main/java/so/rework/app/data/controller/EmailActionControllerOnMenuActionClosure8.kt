/*
 * Whitelists each sender address in the server access control list, then moves the captured
 * messages whose sender was saved into the account's mailbox of type 0. For each address it looks
 * up an existing entry and switches its type to whitelist, or creates a new whitelist entry when
 * none is found. Only entries the interactors return are collected. The move runs only when at
 * least one entry was saved. Progress is cancelled and the parent window dismissed in every case.
 */
package so.rework.app.data.controller

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist.CreateAccessControlListInteractor
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist.FindAccessControlListEmailInteractor
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist.UpdateAccessControlListInteractor
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.rework.foundation.model.mailbox.RendaVanAclData
import com.rework.foundation.model.mailbox.RendaVanAclType
import so.rework.app.data.ServiceLocator

internal class EmailActionControllerOnMenuActionClosure8(
    private val fromAddress: List<String>,
    private val messageIds: List<ConversationItemId>,
    private val controller: EmailActionController,
    private val folder: Folder
) : suspend () -> Unit {

    override suspend fun invoke() {
        val acls = mutableListOf<String>()
        // Addresses are handled one after another with blocking interactor calls; a null result
        // from update or create just leaves that address out of acls.
        fromAddress.forEach { email ->
            LogTimber.i("Find in ACL : $fromAddress")
            val found = FindAccessControlListEmailInteractor(ServiceLocator).executeSync(email)
            val saved = if (found != null) {
                LogTimber.i("Already in Access Control List - Update")
                UpdateAccessControlListInteractor(ServiceLocator).executeSync(
                    UpdateAccessControlListInteractor.Param(
                        found.id, found.data.copy(type = RendaVanAclType.WHITELIST)
                    )
                )
            } else {
                LogTimber.i("Not Found in Access Control List - Create")
                CreateAccessControlListInteractor(ServiceLocator).executeSync(
                    RendaVanAclData(RendaVanAclType.WHITELIST, email)
                )
            }
            saved?.let { acl ->
                LogTimber.i("ACL Date - ID: ${acl.id}, Email: ${acl.data.subject}, Type: ${acl.data.type}")
                acls.add(acl.data.subject)
            }
        }

        if (acls.isNotEmpty()) {
            val matchIdList = messageIds.filter {
                val conv = controller.conversationRepository.getSingleConversation(it.rawId)
                // Matching is exact string equality against the saved entry subjects, so a sender
                // "A@x" does not match a saved "a@x"; a missing conversation yields null, which
                // never matches.
                acls.contains(conv?.fromAddress)
            }

            // The destination mailbox comes from the first message's account alone, and the move
            // runs even if no message matched.
            ServiceLocator.mailboxRepository
                .getMailboxByAccountIdAndType(messageIds.first().accountId, 0)
                .let { item ->
                    item!!.toUiMapper(ServiceLocator.stringManager)
                }
                .let { destFolder ->
                    controller.moveToMessages(folder.id, destFolder, matchIdList, true)
                }
            LogTimber.i("Move to Messages - Done")
        }

        LogTimber.i("Not Junk - Done")
        // Reached after both branches, so progress ends even when nothing was saved or moved.
        controller.progressComponent.suspendCanceled()
        controller.onDismissParentWindow?.invoke()
    }
}
