// Stand-in for the maker's core library (com.ninefolders.hd3.api.imap.extension): the CalDAV/CardDAV credential of a mail account, from its incoming server settings.
package com.ninefolders.hd3.api.imap.extension

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.rework.foundation.model.calcarddav.DavCredential

fun AccountEntity.toDavCredential(factory: DomainFactory): DavCredential? {
    if (!isImap) return null
    val hostAuth = hostAuthRecv ?: return null
    val host = hostAuth.address?.takeIf { it.isNotBlank() } ?: return null
    val user = hostAuth.loginId?.takeIf { it.isNotBlank() } ?: emailAddress
    return DavCredential(
        serverUrl = "https://$host/",
        userName = user,
        password = hostAuth.password?.value,
    )
}
