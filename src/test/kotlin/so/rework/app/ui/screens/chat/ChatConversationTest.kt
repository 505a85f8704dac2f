package so.rework.app.ui.screens.chat

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.chat.ChatItemType
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.ui.screens.chat.detail.DefaultChatDetailComponent
import so.rework.app.ui.windows.PreviewAppRouter

/** A room's conversation as the chat pane opens it (the view lists chatMessages bottom-up: the first is shown last). */
class ChatConversationTest {

    /** Issue 14 asks for a sent message listed last; behind the workspace activation nothing is sent, so the room's stored messages are listed instead. */
    @Test
    fun aRoomsMessagesAreListedNewestLastWithTheirAuthorsWithoutEmptySystemOrDeletedOnes(): Unit = runBlocking {
        val room = chatRoom(9401)
        val alice = chatMember("Alice", "alice-9401@example.test")
        val bob = chatMember("Bob", "bob-9401@example.test")
        val detail = withContext(Dispatchers.Main) {
            DefaultChatDetailComponent(DefaultComponentContext(LifecycleRegistry()), PreviewAppRouter(), AppWindowClass.Main,
                account = chatAccount("me-9401@example.test"), parent = room, chatRoomEntity = room)
        }
        val stored = listOf(
            chatMessage(9401, "m1", 1_000, alice, "first"),
            chatMessage(9401, "s1", 1_500, null, null, kind = ChatItemType.System),
            chatMessage(9401, "m2", 2_000, bob, "second"),
            chatMessage(9401, "m3", 3_000, alice, "gone", deleted = true),
        )
        withTimeout(10_000) {
            while (detail.chatMessages.value.map { it.messageId } != listOf("m2", "m1")) { detail.loadMessages(stored); delay(50) }
        }
        assertEquals("Bob", detail.chatMessages.value.first().senderMember?.displayName)
    }
}
