// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository): the mailboxes (folders) of the accounts, kept in memory.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.data.mailbox.MailboxUtilities
import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.manager.ResourceManager
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.AttachmentRepository
import com.ninefolders.hd3.domain.repository.CalendarProviderHelper
import com.ninefolders.hd3.domain.repository.FolderRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.ninefolders.hd3.domain.repository.MessageRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.repository.RuleRepository
import com.ninefolders.hd3.domain.repository.SyncStateRepository

class MailboxRepositoryImpl(
    private val database: RendaVanDatabase,
    private val resourceManager: ResourceManager,
    private val preferenceRepository: PreferenceRepository,
    private val accountRepository: AccountRepository,
    private val syncStateRepository: SyncStateRepository,
    private val attachmentRepository: AttachmentRepository,
    private val ruleRepository: RuleRepository,
    private val messageRepository: MessageRepository,
    private val folderRepository: FolderRepository,
    private val mailboxUtilities: MailboxUtilities,
    private val appStateManager: AppStateManager,
    private val calendarProviderHelper: CalendarProviderHelper,
) : MailboxRepository {

    override fun getMailbox(mailboxId: Long): MailboxEntity? = MailStore.mailboxes[mailboxId]

    override fun getMailboxByAccountIdAndType(accountId: Long, type: Int): MailboxEntity? =
        MailStore.mailboxOfType(accountId, type)

    override fun getMailboxReference(accountId: Long, kind: Int): List<MailboxEntity> =
        MailStore.mailboxesOf(accountId).filter { MailboxType.toFolderType(it.type) == kind }

    override fun getSyncableFolders(kind: Int): List<MailboxEntity> =
        MailStore.mailboxes.values.filter { isSyncable(it) && MailboxType.toFolderType(it.type) == kind }.sortedBy { it.id }

    override fun getSyncableFolders(accountId: Long, kind: Int): List<MailboxEntity> =
        getSyncableFolders(kind).filter { it.accountKey == accountId }

    override fun hasMailboxByMailboxKind(account: AccountEntity, kind: Int): Boolean =
        getMailboxReference(account.id, kind).isNotEmpty()

    override fun getMailboxesForSync(accountId: Long): List<MailboxEntity>? =
        MailStore.mailboxesOf(accountId).filter { isSyncable(it) && it.type != MailboxType.OUTBOX && it.serverId != null }

    override fun getMailboxesForSyncAndMailboxKind(accountId: Long, kind: Int): List<MailboxEntity>? =
        getSyncableFolders(accountId, kind).filter { it.type != MailboxType.OUTBOX && it.serverId != null }

    override fun getCalendarHomeSet(accountId: Long): String =
        MailStore.mailboxesOf(accountId)
            .firstOrNull { MailboxType.toFolderType(it.type) == MailboxType.FOLDER_TYPE_CALENDAR && it.extraDav?.href != null }
            ?.extraDav?.href?.substringBeforeLast('/', "")?.let { "$it/" }.orEmpty()

    override fun isLocalDraftAllAccount(): Boolean =
        MailStore.mailboxes.values.filter { it.type == MailboxType.DRAFTS }.all { it.serverId == null }

    override fun clearSyncKey(mailbox: MailboxEntity) {
        mailbox.syncKey = null
        MailStore.mailboxes[mailbox.id]?.syncKey = null
    }

    override fun updateSyncOption(mailbox: MailboxEntity, kind: Int, visible: Boolean, pushOnly: Boolean) {
        val stored = MailStore.mailboxes[mailbox.id] ?: return
        if (MailboxType.toFolderType(stored.type) != kind) return
        // A calendar folder shown or hidden in the calendar drawer stays in the folder sync: its calendar's visible flag changes.
        if (kind == MailboxType.FOLDER_TYPE_CALENDAR) {
            (calendarProviderHelper as? CalendarProviderHelperImpl)?.setCalendarVisible(stored.id, visible)
            return
        }
        MailStore.syncable[stored.id] = visible
        stored.syncInterval = if (pushOnly) AccountEntity.SYNC_INTERVAL_PUSH else if (visible) stored.syncInterval else AccountEntity.SYNC_INTERVAL_NEVER
        mailbox.syncInterval = stored.syncInterval
    }

    override fun refreshQuota(accountId: Long): Boolean =
        accountRepository.getAccount(accountId) != null && MailStore.mailboxesOf(accountId).isNotEmpty()

    override fun clearUnlinkedAccountData(accountIds: List<Long>) {
        val keep = accountIds.toSet()
        MailStore.clearAccounts { it in keep }
    }

    fun isSyncable(mailbox: MailboxEntity): Boolean = MailStore.syncable[mailbox.id] ?: true
}
