/*
 * Watches one chat room, or the comment thread of one message, and republishes what changes into
 * `state`. `start` builds the set of manager observables from the parent type. A message parent
 * gets a parent-message stream and a comments stream. Any other parent gets room, room-change,
 * members, messages, typing and read streams. Each stream is created, recorded and collected in
 * its own IO coroutine, so the order of registration is not fixed. `fire` later unregisters every
 * observable recorded so far.
 */
package so.rework.app.ui.screens.chat.detail

import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.entity.ChatParent
import com.ninefolders.hd3.domain.interactor.interactors.ObservableReworkChat
import com.ninefolders.hd3.domain.model.chat.ChatItemParentType

import java.util.Collections

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ChatDetailWatcher(
    private val accountId: Long,
    internal val chatRoomId: Long,
    internal val parent: ChatParent,
    private val chatAppManager: ChatAppManager
) {
    /**
     * Synchronized because several IO coroutines from `start` may add entries at the same time.
     */
    private val observers =
        Collections.synchronizedList(mutableListOf<ObservableReworkChat<*>>())

    /**
     * Lazy and computed once, so a later change to the parent's type does not switch which streams
     * `start` opens.
     */
    val isComments by lazy { parent.type == ChatItemParentType.Message }

    /**
     * The flow has no replay or buffer, so `emit` suspends until current collectors take each
     * value, and values emitted while nothing collects are lost.
     */
    val state = MutableSharedFlow<ChatDetailWatcherState>()

    /**
     * Only the manager registrations are removed here; the coroutines launched by `start` belong
     * to the caller's context and are not cancelled by this method.
     */
    fun fire() {
        observers.forEach {
            chatAppManager.removeObservable(it)
        }
    }

    fun start(context: CoroutineContext) {
        // A new scope is made on every call, so cancelling the given context's job stops all
        // collectors from that call.
        val scope = CoroutineScope(context)
        if (isComments) {
            scope.launch(Dispatchers.IO) {
                val observer = chatAppManager.createChatParentMessageObservable(
                    accountId,
                    chatRoomId,
                    parent
                )
                addObserver(observer)

                observer.observe().collect {
                    // This keeps only updates whose serverId equals the parent's. A null item has
                    // a null serverId, so it passes only when the parent's serverId is also null.
                    if (it?.serverId == parent.serverId) {
                        state.emit(ChatDetailWatcherState.Parent(it))
                    }
                }
            }
            scope.launch(Dispatchers.IO) {
                val observer = chatAppManager.createChatCommentsObservable(
                    accountId,
                    chatRoomId,
                    parent
                )
                addObserver(observer)

                observer.observe().collect {
                    state.emit(ChatDetailWatcherState.Comment(it))
                }
            }
        } else {
            scope.launch(Dispatchers.IO) {
                val observer = chatAppManager.createChatRoomObservable(
                    accountId,
                    chatRoomId
                )
                addObserver(observer)

                observer.observe().collect(ChatDetailWatcherStartClosure1x3x2(this@ChatDetailWatcher))
            }
            scope.launch(Dispatchers.IO) {
                val observer = chatAppManager.createChatRoomChangeObservable(
                    accountId,
                    chatRoomId
                )
                addObserver(observer)

                observer.observe().collect(ChatDetailWatcherStartClosure1x4x2(this@ChatDetailWatcher))
            }
            scope.launch(Dispatchers.IO) {
                val observer = chatAppManager.createChatMembersObservable(
                    accountId,
                    chatRoomId
                )
                addObserver(observer)

                observer.observe().collect(ChatDetailWatcherStartClosure1x5x2(this@ChatDetailWatcher))
            }
            scope.launch(Dispatchers.IO) {
                val observer = chatAppManager.createChatMessageObservable(
                    accountId,
                    chatRoomId,
                    parent
                )
                addObserver(observer)

                observer.observe().collect(ChatDetailWatcherStartClosure1x6x2(this@ChatDetailWatcher))
            }
            scope.launch(Dispatchers.IO) {
                val observer = chatAppManager.createChatTypingObservable(
                    accountId,
                    chatRoomId
                )
                addObserver(observer)

                observer.observe().collect(ChatDetailWatcherStartClosure1x7x2(this@ChatDetailWatcher))
            }
            scope.launch(Dispatchers.IO) {
                val observer = chatAppManager.createChatReadObservable(
                    accountId,
                    chatRoomId
                )
                addObserver(observer)

                observer.observe().collect(ChatDetailWatcherStartClosure1x8x2(this@ChatDetailWatcher))
            }
        }
    }

    /**
     * A null observable is not recorded, so `fire` never passes null to `removeObservable`.
     */
    private fun addObserver(observable: ObservableReworkChat<*>?) {
        observable?.let {
            observers.add(it)
        }
    }
}
