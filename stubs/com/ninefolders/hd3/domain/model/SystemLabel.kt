// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

enum class SystemLabel(val value: String) {
    Inbox("INBOX"),
    Sent("SENT"),
    Draft("DRAFT"),
    Trash("TRASH"),
    Junk("SPAM"),
    Outbox("OUTBOX"),
    Archive("ARCHIVE"),
    Chat("CHAT"),
    Important("IMPORTANT"),
    Starred("STARRED"),
    Unread("UNREAD"),
    Primary("CATEGORY_PRIMARY"),
    Personal("CATEGORY_PERSONAL"),
    Social("CATEGORY_SOCIAL"),
    Updates("CATEGORY_UPDATES"),
    Promotions("CATEGORY_PROMOTIONS"),
    Forums("CATEGORY_FORUMS"),
    SystemContactGroup("contactGroups/myContacts"),
    UserContactGroup("contactGroups/");

    val isSystem: Boolean get() = this != UserContactGroup

    companion object {
        private val inboxLabels = setOf(Inbox, Primary, Personal, Social, Updates, Promotions, Forums)
        private val hiddenInDetail = setOf(Inbox, Sent, Draft, Trash, Junk, Outbox, Chat, Starred, Unread, Important, Primary, Personal)

        fun toLabel(syncId: String?): SystemLabel? =
            if (syncId == null) null else entries.firstOrNull { it != UserContactGroup && it.value == syncId }

        fun isSystemLabel(syncId: String?): Boolean = toLabel(syncId) != null

        fun isInbox(syncId: String?): Boolean = toLabel(syncId) in inboxLabels

        fun isShowLabelInDetail(syncId: String?): Boolean {
            val label = toLabel(syncId) ?: return true
            return label !in hiddenInDetail
        }

        fun isShowLabelInCategoryDialog(syncId: String?): Boolean = toLabel(syncId) == null

        fun isUserContact(syncId: String?): Boolean =
            syncId != null && syncId.startsWith(UserContactGroup.value) && syncId != SystemContactGroup.value
    }
}
