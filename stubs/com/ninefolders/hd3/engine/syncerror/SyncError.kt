// Stand-in for the maker's core library (com.ninefolders.hd3.engine.syncerror): sync errors raised to the user; each is logged and kept in a list the app can read.
package com.ninefolders.hd3.engine.syncerror

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.AppNotificationManager
import java.util.concurrent.CopyOnWriteArrayList

abstract class SyncError(
    protected val notificationManager: AppNotificationManager,
    val accountId: Long,
    val emailAddress: String?,
) {
    abstract val kind: String

    fun raiseNotification() {
        LogTimber.tag("SyncError").w("%s [%d, %s]", kind, accountId, emailAddress)
        raised.add(this)
    }

    companion object {
        val raised: MutableList<SyncError> = CopyOnWriteArrayList()
    }
}

class SyncErrorAuthentication(notificationManager: AppNotificationManager, accountId: Long, emailAddress: String?) :
    SyncError(notificationManager, accountId, emailAddress) {
    override val kind: String get() = "Authentication"
}

class SyncErrorAccessDenied(notificationManager: AppNotificationManager, accountId: Long, emailAddress: String?) :
    SyncError(notificationManager, accountId, emailAddress) {
    override val kind: String get() = "AccessDenied"
}

class SyncErrorMaxDeviceReached(notificationManager: AppNotificationManager, accountId: Long, emailAddress: String?) :
    SyncError(notificationManager, accountId, emailAddress) {
    override val kind: String get() = "MaxDeviceReached"
}

class SyncErrorServerMigration(notificationManager: AppNotificationManager, account: AccountEntity) :
    SyncError(notificationManager, account.id, account.emailAddress) {
    override val kind: String get() = "ServerMigration"
}
