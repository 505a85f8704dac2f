// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.JobWorkerManager): the members this program implements and calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.MailboxEntity
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.model.RequestUpdateAccountDevice
import com.ninefolders.hd3.domain.model.chat.ChatNotificationAction
import com.ninefolders.hd3.domain.model.chat.ChatNotificationArgs

interface JobWorkerManager {
    val ewsJobCreator: EwsJobCreator
    val syncJobCreator: SyncJobCreator
    val gmailPushJobCreator: GmailPushJobCreator
    val imapPushJobCreator: ImapPushJobCreator

    fun getPushJobCreator(protocolType: Int): ImapBasePushJobCreator
    fun startEngine()
    fun requestResync(accountEmail: String, vararg kinds: Int)
    fun updateDevice(accountId: Long, delay: Boolean)
    fun updateDevice(force: Boolean) = updateDevice(-1L, !force)
    fun initEngine()
    fun restartSuspendAiSummary()
    fun refreshAppConfig()
    fun requestOnlineMeeting()
    fun resumeDirectPush(accountEmail: String, fcmPush: Boolean)
    fun requestUpdateAccountDevice(account: AccountEntity, requestUpdateAccountDevice: RequestUpdateAccountDevice)
    fun resumeChat(reconnect: Boolean)
    suspend fun migrationStart()
    fun restartChat()
    fun syncRoom()
    fun syncRoomByScheduled(forceSync: Boolean)
    fun clearUnlinkedAccountData()
    fun scheduleAppUpdateCheck(polling: Boolean)
    fun schedulePollingData()
    fun scheduleFolderHierarchy()
    fun clearUnlinkedChatMessage()
    fun appConfigChanged()
    fun broadcastRestriction()
    fun notificationAction(args: ChatNotificationArgs, message: String?, action: ChatNotificationAction)
    fun startDelaySync(mailbox: MailboxEntity)
    fun startSendMailDelay(message: MessageEntity)
    fun syncPendingAccountDevice()
    fun updateOboToken(accountId: Long)
    fun subscribe(accountId: Long)
    fun killEngine()
    fun stopEngine()
    fun resumeEngine()
}
