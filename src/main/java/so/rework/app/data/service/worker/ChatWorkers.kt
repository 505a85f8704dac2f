package so.rework.app.data.service.worker

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.chat.ChatNotificationAction
import org.quartz.DisallowConcurrentExecution
import org.quartz.JobExecutionContext
import so.rework.app.data.ServiceLocator

/** Brings the rooms list of the chat service up to date. */
@DisallowConcurrentExecution
class NFALSyncRoomWorker : CoroutineWorker() {
    override suspend fun doWork(context: JobExecutionContext?) {
        val nfal = ServiceLocator.getNFALManager()
        if (!nfal.isActive()) return
        nfal.chatApiManager.syncRoom()
    }
}

/** Chat comes back to the foreground; with "reconnect" its rooms are synced again. */
@DisallowConcurrentExecution
class NFALResumeChatWorker : CoroutineWorker() {
    override suspend fun doWork(context: JobExecutionContext?) {
        val nfal = ServiceLocator.getNFALManager()
        if (!nfal.isActive()) return
        val chat = nfal.chatApiManager
        // The background flag is cleared on every run, with or without a reconnect.
        chat.setAppMovedToBackground(false)
        // A missing or non-Boolean "reconnect" means the rooms are not synced.
        val reconnect = context?.mergedJobDataMap?.get("reconnect") as? Boolean ?: false
        if (reconnect) chat.syncRoom()
    }
}

/** Subscribes the account's Sori (push) channel. */
@DisallowConcurrentExecution
class SoriSubscribeWorker : CoroutineWorker() {
    override suspend fun doWork(context: JobExecutionContext?) {
        val accountId = context?.mergedJobDataMap?.get("EXTRA_ACCOUNT_ID") as? Long ?: return
        // The account is only checked to exist; nothing of it is passed to the push manager.
        if (ServiceLocator.accountRepository.getAccount(accountId) == null) return
        val sori = ServiceLocator.getNFALManager().chatApiManager.soriAppManager
        sori.initializeOrUpdate()
        sori.subscribe()
    }
}

/** Drops the active-room marks of rooms that no longer exist (their messages stay with their room). */
@DisallowConcurrentExecution
class ClearUnlinkedChatMessageWorker : CoroutineWorker() {
    override suspend fun doWork(context: JobExecutionContext?) {
        val nfal = ServiceLocator.getNFALManager()
        if (!nfal.isActive()) return
        val chat = nfal.chatApiManager
        // The stale keys are first collected into a separate set and then removed, so the map is
        // not changed while it is being filtered.
        val gone = chat.activeChatRoomIds.filterValues { roomId -> chat.findChatRoomByChatRoomId(roomId) == null }.keys
        gone.forEach { chat.activeChatRoomIds.remove(it) }
        if (gone.isNotEmpty()) LogTimber.i("cleared ${gone.size} unlinked chat room marks")
    }
}

/** What the user chose on a chat notification: mark the room read up to the message, or answer it. */
class ChatNotificationWorker : CoroutineWorker() {
    override suspend fun doWork(context: JobExecutionContext?) {
        val data = context?.mergedJobDataMap ?: return
        val roomId = data["roomId"] as? Long ?: return
        // A missing action, one of another type, or an index outside the enum (-1 included) ends
        // the job.
        val action = ChatNotificationAction.entries.getOrNull(data["action"] as? Int ?: -1) ?: return
        // -1 means no read receipt is sent.
        val chatItemRawId = data["chatItemRawId"] as? Long ?: -1L
        val messageId = data["messageId"] as? String
        val chat = ServiceLocator.getNFALManager().chatApiManager

        // The read receipt and the last-read id are independent. Either, both or neither may be
        // done, whatever the action.
        if (chatItemRawId >= 0) chat.sendReadMessage(roomId, chatItemRawId)
        if (messageId != null) chat.chatRepository.updateLastReadMessageId(roomId, messageId)
        if (action == ChatNotificationAction.Reply) {
            LogTimber.i("chat reply from a notification of room $roomId: the room opens for the answer")
            chat.enterRoom(-1L, roomId)
        }
    }
}
