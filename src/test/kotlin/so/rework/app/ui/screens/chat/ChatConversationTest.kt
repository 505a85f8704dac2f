/*
 * Opens a room's conversation through a chat detail component after seeding a member and an
 * incoming message, then sends through the detail's composer and checks the listed messages. Each
 * test runs inside behindChatActivation, which hands the test body the account me. open returns
 * the detail and composer pair only after the greeting is listed and the composer exists. The
 * assertions treat index 0 of chatMessages as the message just sent.
 */
package so.rework.app.ui.screens.chat

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.data.chat.repo.ChatMemberRepositoryImpl
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.chat.ChatRoomIdentity
import com.ninefolders.hd3.domain.model.chat.MessageWithMentions
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.chat.detail.DefaultChatDetailComponent
import so.rework.app.ui.screens.chat.detail.compose.DefaultChatComposeComponent
import so.rework.app.ui.windows.PreviewAppRouter
import unnamed.ChatComposeFileState

/** A room's conversation as the chat pane opens it, behind the workspace activation, over the in-memory chat server (the view lists chatMessages bottom-up: the first is shown last). */
class ChatConversationTest {

    /**
     * Saves Alice as a member for me, creates a room with her, and sends a greeting as Alice. It
     * then builds the detail and waits for that greeting before looking for the composer.
     */
    private suspend fun open(me: AccountEntity, name: String): Pair<DefaultChatDetailComponent, DefaultChatComposeComponent> {
        val alice = AccountEntity(id = 9400, emailAddress = "alice-$name@example.test", displayName = "Alice")
        (ServiceLocator.chatMemberRepository as ChatMemberRepositoryImpl).saveMembers(me.id, listOf(chatMember("Alice", alice.emailAddress!!)))
        val room = createChatRoom("Talk-$name", listOf(alice.emailAddress!!))
        // The greeting makes the list hold one message, so a send by me makes its size 2.
        ServiceLocator.chatAppManager.messageApi.sendMessage(ChatRoomIdentity(alice, room), "", MessageWithMentions("hello from Alice"), emptyList(), null)
        val detail = withContext(Dispatchers.Main) {
            DefaultChatDetailComponent(DefaultComponentContext(LifecycleRegistry()), PreviewAppRouter(), AppWindowClass.Main,
                account = me, parent = room, chatRoomEntity = room)
        }
        withTimeout(10_000) { detail.chatMessages.first { it.isNotEmpty() } }
        // composeComponent stays null until the detail creates it, so it is polled every 20 ms for
        // up to 10 seconds.
        return detail to withTimeout(10_000) { while (detail.composeComponent == null) delay(20); detail.composeComponent as DefaultChatComposeComponent }
    }

    @Test
    fun aMessageSentWithAMentionIsListedLastWithItsAuthorAndTheMentionedMember() = behindChatActivation("talk-9401") { me ->
        val (detail, compose) = open(me, "9401")
        withContext(Dispatchers.Main) {
            compose.uiState.value.textFieldValue = TextFieldValue("Hi @Ali", TextRange(7))
            compose.addMentionMember(chatMember("Alice", "alice-9401@example.test"))
            compose.sendMessage()
        }
        val shown = withTimeout(10_000) { detail.chatMessages.first { it.size == 2 } }
        // Index 0 is the message just sent by me, and index 1 is Alice's greeting.
        assertEquals(listOf("talk-9401", "Alice"), shown.map { it.senderMember?.displayName })
        // The mention is stored in the same at-tag form the composer produces.
        assertEquals("Hi <at index=\"0\">Alice</at> ", shown.first().content)
        assertEquals(listOf("alice-9401@example.test"), shown.first().mentions?.map { it.member.emailAddress })
    }

    @Test
    fun aFileAttachedIsUploadedToTheChatServerAndListedAsTheMessagesFile() = behindChatActivation("files-9402") { me ->
        val (detail, compose) = open(me, "9402")
        val path = Files.createTempFile("chat-9402-", ".txt").also { Files.writeString(it, "minutes") }
        compose.fileController.add(path)
        val file = compose.fileController.files.value.single()
        // Waits for the upload to succeed before sending, so the message carries the uploaded
        // file.
        withTimeout(10_000) { file.state.first { it is ChatComposeFileState.Success<*> } }
        withContext(Dispatchers.Main) { compose.sendMessage() }
        val sent = withTimeout(10_000) { detail.chatMessages.first { it.size == 2 } }.first()
        assertEquals(listOf(path.fileName.toString()), sent.files.map { it.fileName })
        // Downloads the file by the message's room and file key and compares its text with what
        // was written to the temp file.
        val stored = ServiceLocator.chatAppManager.fileDownload(sent.chatRoomId, sent.files.single().fileKey,
            com.ninefolders.hd3.domain.model.chat.ChatDownloadType.File, null, null)
        assertEquals("minutes", stored.readText())
    }
}
