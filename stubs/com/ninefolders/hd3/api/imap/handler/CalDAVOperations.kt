// Stand-in for the maker's core library (com.ninefolders.hd3.api.imap.handler): CalDAV calls on an account's calendar server; there is no CalDAV server here, so searches find nothing and updates are not made.
package com.ninefolders.hd3.api.imap.handler

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity

data class CalDavSearchResult(
    val serverId: String,
    val eTag: String?,
    val scheduleTag: String?,
    val davFolder: String?,
    val data: String,
)

data class CalDavUpdateResult(
    val clientId: String,
    val serverId: String,
    val eTag: String?,
)

class CalDAVSearchOperation(
    private val context: Context,
    private val account: AccountEntity,
    private val factory: DomainFactory,
) {
    fun searchItemByUid(uid: String): CalDavSearchResult? = null
}

class CalDAVUpdateEventOperation(
    private val context: Context,
    private val account: AccountEntity,
    private val factory: DomainFactory,
) {
    fun updateCalendar(
        clientId: String,
        serverId: String,
        eTag: String?,
        scheduleTag: String?,
        davFolder: String?,
        iCalData: String,
    ): CalDavUpdateResult? = null
}
