/*
 * Contact folder model exposed as a NavigationFolder, deriving its type from mailboxType and its
 * id from mailboxId.
 */
package so.rework.app.ui.model.contacts

import com.ninefolders.hd3.domain.entity.consts.MailboxType
import com.ninefolders.hd3.domain.model.virtual.NavigationFolder

data class PersonalContactFolder(
        override val name: String?,
        val accountKey: Long?,
        val mailboxType: Int,
        val mailboxId: Long? = null,
        val isSync: Boolean = false,
        val color: Int,
        val accountEmailAddress: String?,
        val editable: Boolean = true) : NavigationFolder {
    /**
     * Computed once per construction, so copy() with a new mailboxType also yields a matching
     * type.
     */
    override val type: Int = MailboxType.toFolderType(mailboxType)

    /**
     * Returns -1 whenever mailboxId is null.
     */
    override val id: Long
        get() = mailboxId ?: -1L
}
