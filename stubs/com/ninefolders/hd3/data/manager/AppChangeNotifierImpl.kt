// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): an in-process notifier: each change is emitted on a flow that views collect.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.ToastBarState
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

sealed interface AppChange {
    data object AiExtraction : AppChange
    data class ShowAiExtraction(val show: Boolean) : AppChange
    data class ChatRoomFocus(val accountId: Long, val roomId: Long) : AppChange
    data class InboxCategories(val accountId: Long) : AppChange
    data class MailToast(val state: ToastBarState, val screenType: ScreenType) : AppChange
    data class ResyncDone(val accountId: Long) : AppChange
}

class AppChangeNotifierImpl(private val factory: DomainFactory) : AppChangeNotifier {

    private val _changes = MutableSharedFlow<AppChange>(extraBufferCapacity = 64, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val changes: SharedFlow<AppChange> = _changes.asSharedFlow()

    private val _showAiExtraction = MutableStateFlow<Boolean?>(null)
    val showAiExtraction: StateFlow<Boolean?> = _showAiExtraction.asStateFlow()

    private val _focusedChatRoom = MutableStateFlow<Pair<Long, Long>?>(null)
    val focusedChatRoom: StateFlow<Pair<Long, Long>?> = _focusedChatRoom.asStateFlow()

    private fun emit(change: AppChange) {
        _changes.tryEmit(change)
    }

    override fun notifyAiExtractionChange() = emit(AppChange.AiExtraction)

    override fun notifyShowAiExtractionChanged(show: Boolean) {
        _showAiExtraction.value = show
        emit(AppChange.ShowAiExtraction(show))
    }

    override fun notifyChatRoomFocusChange(accountId: Long, roomId: Long) {
        _focusedChatRoom.value = accountId to roomId
        emit(AppChange.ChatRoomFocus(accountId, roomId))
        // The chat list selects the room that gets the focus (a direct message or channel just entered).
        GlobalBroker.publish(EventNotification.ChatRoomChange(roomId, focus = true))
    }

    override fun notifyInboxCategoriesChanged(accountId: Long) = emit(AppChange.InboxCategories(accountId))

    override fun notifyMailToastMessage(state: ToastBarState, screenType: ScreenType) =
        emit(AppChange.MailToast(state, screenType))

    override fun notifyResyncDone(accountId: Long) = emit(AppChange.ResyncDone(accountId))
}
