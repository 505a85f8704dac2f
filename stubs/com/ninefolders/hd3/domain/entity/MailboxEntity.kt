// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

import com.ninefolders.hd3.domain.model.MailboxKind
import com.ninefolders.hd3.domain.model.NxFolderPermission

open class MailboxEntity(
    var id: Long = -1L,
    var accountKey: Long = -1L,
    var serverId: String? = null,
    var parentKey: Long = -1L,
    var parentServerId: String? = null,
    var displayName: String? = null,
    var type: Int = 0,
    var flags: Int = 0,
    var syncKey: String? = null,
    var syncInterval: Int = 0,
    var syncLookback: Int = 0,
    var color: Int = 0,
    var shareFlags: Int = 0,
    var extraFlags: Int = 0,
    var permission: NxFolderPermission? = null,
    var extraDav: ExtraDav? = null,
) {
    data class ExtraDav(
        val owner: String? = null,
        val sharedOwner: String? = null,
        val href: String? = null,
        val ctag: String? = null,
    )

    override fun toString(): String = "MailboxEntity(id=$id, accountKey=$accountKey, serverId=$serverId, displayName=$displayName, type=$type)"

    /** A drafts folder kept only on this machine (no server folder behind it). */
    val isLocalDraft: Boolean get() = type == 3 && serverId == null

    companion object {
        const val SHARE_FLAG_SHARED = 0x01
        const val SHARE_FLAG_EAS_SHARED = 0x02
        const val EXTRA_FLAG_WEBDAV = 0x01

        fun getAuthorityWithMailboxKind(kind: Int): String = MailboxKind.getAuthority(kind)

        fun isSharedCalendar(shareFlags: Int): Boolean = (shareFlags and (SHARE_FLAG_SHARED or SHARE_FLAG_EAS_SHARED)) != 0

        fun isEASSharedCalendar(extraFlags: Int): Boolean = (extraFlags and SHARE_FLAG_EAS_SHARED) != 0

        fun isWebDavFolder(extraFlags: Int): Boolean = (extraFlags and EXTRA_FLAG_WEBDAV) != 0
    }
}
