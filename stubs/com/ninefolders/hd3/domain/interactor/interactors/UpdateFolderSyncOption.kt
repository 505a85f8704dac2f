// Stand-in for the maker's core library (com.ninefolders.hd3.domain.interactor.interactors): the members this program calls.
package com.ninefolders.hd3.domain.interactor.interactors

import com.ninefolders.hd3.domain.interactor.Interactor
import com.ninefolders.hd3.domain.repository.MailboxRepository

class UpdateFolderSyncOption(
    private val mailboxRepository: MailboxRepository,
) : Interactor<UpdateFolderSyncOption.Param>() {

    data class Param(
        val folderId: Long,
        val mailboxKind: Int,
        val visible: Boolean,
        val pushOnly: Boolean,
    )

    override suspend fun doWork(params: Param) {
        val mailbox = mailboxRepository.getMailbox(params.folderId)
            ?: throw IllegalArgumentException("no folder ${params.folderId}")
        mailboxRepository.updateSyncOption(mailbox, params.mailboxKind, params.visible, params.pushOnly)
    }
}
