/*
 * Bundles a calendar's account details, CalendarEntity, display color and sync, visibility, edit
 * and sharing flags into a data class that implements NavigationFolder. Its id and folder type are
 * derived from its own fields rather than passed in.
 */
package so.rework.app.ui.model.calendar

import com.ninefolders.hd3.domain.entity.CalendarEntity
import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import com.rework.foundation.extension.isOrgSharedAccountEmail

data class CalendarFolderWithLabel(
    override val name: String?,
    val mailboxType: Int,
    val accountName: String?,
    val accountKey: Long?,
    val accountEmailAddress: String?,
    val calendarId: Long? = null,
    val mailboxId: Long? = null,
    val isSync: Boolean = false,
    val isVisible: Boolean = true,
    val color: Int,
    val calendarEntity: CalendarEntity,
    val isEditable: Boolean = false,
    val isSharedBy: Boolean = false,
    var isSharedOwner: Boolean = false,
    val ownerEmail: String? = null,
): NavigationFolder {

    /**
     * Falls back to -1 when calendarId is null, so every folder built without a calendarId reports
     * the same id.
     */
    override val id: Long
        get() = calendarId ?: -1

    /**
     * Declared in the class body, so it is left out of equals, hashCode and toString. It is
     * computed once from mailboxType at construction, and copy() recomputes it from the copied
     * mailboxType.
     */
    override val type: Int = MailboxType.toFolderType(mailboxType)

    /**
     * True only when isSharedBy is set and ownerEmail passes isOrgSharedAccountEmail. A null
     * ownerEmail is passed to that extension as is.
     */
    val isCompanyShared: Boolean
        get() = isSharedBy && ownerEmail.isOrgSharedAccountEmail
}
