// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

/**
 * A mail folder of an account. [type] is the folder type number the screens switch on
 * (1 inbox, 2 drafts, 3 outbox, 4 sent, 5 trash, 6 junk, 7 starred, 8 all folders, 9 unread, 16 archive,
 * 17-21 Gmail inbox categories, 27 all mail, 28 important, 29 category inbox, 52 schedule send, 53 spam sniper,
 * 54 AI inbox). The callers read several flags both as properties and as calls, so both exist under other JVM names.
 */
data class Folder(
    override var id: Long = -1L,
    var accountId: Long = -1L,
    override var type: Int = TYPE_MAIL,
    override var name: String? = null,
    var serverId: String? = null,
    var parentId: Long = -1L,
    var displayName: String? = null,
    var color: Int = 0,
    var bgColorInt: Int = 0,
    var inboxCategory: Int = 0,
    var syncInterval: Int = 0,
    var flags: Int = 0,
    var favorites: Int = 0,
    var expended: Boolean = false,
    var hasChildren: Boolean = false,
    var isSync: Boolean = true,
    var path: String? = null,
    @get:JvmName("isGmailProperty")
    var isGmail: Boolean = false,
    /** Unread messages in the folder, as the drawer shows them. */
    var unreadCount: Int = 0,
) : NavigationFolder {
    fun isGmail(): Boolean = isGmail

    @JvmName("favoritesValue")
    fun getFavorites(): Int = favorites

    @get:JvmName("isCombinedAccountProperty")
    val isCombinedAccount: Boolean get() = accountId == Account.UNIFIED_ACCOUNT_ID
    fun isCombinedAccount(): Boolean = isCombinedAccount

    @get:JvmName("isDraftProperty")
    val isDraft: Boolean get() = type == TYPE_DRAFTS
    fun isDraft(): Boolean = isDraft

    @get:JvmName("isOutboxProperty")
    val isOutbox: Boolean get() = type == TYPE_OUTBOX
    fun isOutbox(): Boolean = isOutbox

    @get:JvmName("isSentProperty")
    val isSent: Boolean get() = type == TYPE_SENT
    fun isSent(): Boolean = isSent

    @get:JvmName("isTrashProperty")
    val isTrash: Boolean get() = type == TYPE_TRASH
    fun isTrash(): Boolean = isTrash

    @get:JvmName("isSpamProperty")
    val isSpam: Boolean get() = type == TYPE_JUNK
    fun isSpam(): Boolean = isSpam

    @get:JvmName("isStarredProperty")
    val isStarred: Boolean get() = type == TYPE_STARRED
    fun isStarred(): Boolean = isStarred

    @get:JvmName("isUnreadProperty")
    val isUnread: Boolean get() = type == TYPE_UNREAD
    fun isUnread(): Boolean = isUnread

    @get:JvmName("isAiInboxProperty")
    val isAiInbox: Boolean get() = type == TYPE_AI_INBOX
    fun isAiInbox(): Boolean = isAiInbox

    @get:JvmName("isSystemFolderProperty")
    val isSystemFolder: Boolean get() = type in SYSTEM_TYPES
    fun isSystemFolder(): Boolean = isSystemFolder

    @get:JvmName("isGmailSystemFolderProperty")
    val isGmailSystemFolder: Boolean get() = isGmail && type in GMAIL_SYSTEM_TYPES
    fun isGmailSystemFolder(): Boolean = isGmailSystemFolder

    val isSearch: Boolean get() = type == TYPE_SEARCH
    val isInbox: Boolean get() = type == TYPE_INBOX
    val isRoot: Boolean get() = id < 0L
    val isInboxCategory: Boolean get() = type == TYPE_INBOX || type == TYPE_CATEGORY_INBOX || type in 17..21
    val isVirtualFolder: Boolean get() = type in VIRTUAL_TYPES

    fun isScheduleSend(): Boolean = type == TYPE_SCHEDULE_SEND
    fun isSpamSniper(): Boolean = type == TYPE_SPAM_SNIPER

    /** Drafts that the server keeps too (not for EAS drafts made only here). */
    fun isSyncableDrafts(): Boolean = isDraft && !serverId.isNullOrEmpty()

    fun canImportMessages(): Boolean = !isVirtualFolder && !isOutbox && !isScheduleSend() && !isCombinedAccount

    /** Whether mails can be dropped into this folder ([move] false: copied). */
    fun isCanDropable(move: Boolean): Boolean =
        !isVirtualFolder && !isOutbox && !isScheduleSend() && !isSearch && !isCombinedAccount && (move || !isDraft)

    /** Lists of sent mail show recipients rather than senders. */
    val senderDisplayFormat: SenderDisplayFormat
        get() = if (isSent || isDraft || isOutbox || isScheduleSend()) SenderDisplayFormat.Recipients else SenderDisplayFormat.Sender

    companion object {
        const val TYPE_INBOX = 1
        const val TYPE_DRAFTS = 2
        const val TYPE_OUTBOX = 3
        const val TYPE_SENT = 4
        const val TYPE_TRASH = 5
        const val TYPE_JUNK = 6
        const val TYPE_STARRED = 7
        const val TYPE_ALL_FOLDERS = 8
        const val TYPE_UNREAD = 9
        const val TYPE_MAIL = 10
        const val TYPE_VIP = 11
        const val TYPE_SEARCH = 12
        const val TYPE_ARCHIVE = 16
        const val TYPE_ALL_MAIL = 27
        const val TYPE_IMPORTANT = 28
        const val TYPE_CATEGORY_INBOX = 29
        const val TYPE_SCHEDULE_SEND = 52
        const val TYPE_SPAM_SNIPER = 53
        const val TYPE_AI_INBOX = 54

        private val SYSTEM_TYPES = setOf(
            TYPE_INBOX, TYPE_DRAFTS, TYPE_OUTBOX, TYPE_SENT, TYPE_TRASH, TYPE_JUNK, TYPE_ARCHIVE,
            TYPE_SCHEDULE_SEND, TYPE_SPAM_SNIPER, TYPE_AI_INBOX,
        )
        private val GMAIL_SYSTEM_TYPES = SYSTEM_TYPES + setOf(TYPE_STARRED, TYPE_ALL_MAIL, TYPE_IMPORTANT, 17, 18, 19, 20, 21)
        private val VIRTUAL_TYPES = setOf(TYPE_STARRED, TYPE_ALL_FOLDERS, TYPE_UNREAD, TYPE_VIP, TYPE_AI_INBOX, TYPE_CATEGORY_INBOX)

        /** The parent to create a top-level folder under. */
        fun rootFolder(isGmail: Boolean): Folder = Folder(id = -1L, type = TYPE_MAIL, name = "", isGmail = isGmail)
    }
}
