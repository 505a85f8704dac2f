// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.SyncError): a sync error shown to the user, by kind and account.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.model.eventbus.NotifySyncError

data class SyncError(
    val type: NotifySyncError,
    val accountId: Long,
)
