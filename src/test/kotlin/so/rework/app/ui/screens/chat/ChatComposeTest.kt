/*
 * Builds a room's chat composer from chatRoom and chatAccount, then checks either the data handed
 * to onMessageSent or the composer's own state. Text is entered by replacing the uiState text
 * field value on Main with the cursor at the end. Each test uses its own room id and builds one
 * composer.
 */
package so.rework.app.ui.screens.chat

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.chat.detail.compose.ChatComposeSendMessageData
import so.rework.app.ui.screens.chat.detail.compose.DefaultChatComposeComponent
import unnamed.ChatComposeFileState

/** The composer of a room's conversation, as the chat detail creates it, over ServiceLocator's chat service. */
class ChatComposeTest {
    /**
     * Only the first onMessageSent completes it, because later complete calls return false, so
     * each test reads its first send.
     */
    private val sent = CompletableDeferred<ChatComposeSendMessageData>()

    private suspend fun composer(roomId: Long) = withContext(Dispatchers.Main) {
        val room = chatRoom(roomId)
        DefaultChatComposeComponent(
            DefaultComponentContext(LifecycleRegistry()), room, chatAccount("me-$roomId@example.test"), room,
            onMessageSent = { sent.complete(it) }, onMessageEdit = { _, _ -> }, onEditCancel = {},
            onResetScroll = {}, onReplyClick = {}, onKeyboardUp = {},
        )
    }

    private suspend fun DefaultChatComposeComponent.type(text: String) = withContext(Dispatchers.Main) {
        // TextRange(text.length) puts the cursor after the last character, as if the text had just
        // been typed.
        uiState.value.textFieldValue = TextFieldValue(text, TextRange(text.length))
    }

    @Test
    fun aTypedMessageIsHandedToTheRoomAndTheComposerIsCleared(): Unit = runBlocking {
        val compose = composer(9101)
        compose.type("Hello room")
        withContext(Dispatchers.Main) { compose.sendMessage() }
        // message.message carries the plain text of what was sent, and the composer must be empty
        // afterwards.
        assertEquals("Hello room", withTimeout(10_000) { sent.await() }.message.message)
        assertEquals("", withContext(Dispatchers.Main) { compose.uiState.value.textFieldValue.text })
    }

    @Test
    fun aMentionPicksTheMemberAndIsSentAsAMention(): Unit = runBlocking {
        val compose = composer(9102)
        compose.type("Hi @Ali")
        withContext(Dispatchers.Main) { compose.addMentionMember(chatMember("Alice", "alice-9102@example.test")) }
        // Adding the member replaces the partial "@Ali" with the full name and a trailing space,
        // so "Hi @Ali" becomes "Hi @Alice ".
        assertEquals("Hi @Alice ", withContext(Dispatchers.Main) { compose.uiState.value.textFieldValue.text })
        withContext(Dispatchers.Main) { compose.sendMessage() }
        val message = withTimeout(10_000) { sent.await() }.message
        // The sent text marks the mention with an at tag whose index 0 points at the first entry
        // of mentions.
        assertEquals("Hi <at index=\"0\">Alice</at> ", message.message)
        assertEquals(listOf("alice-9102@example.test"), message.mentions?.map { it.member.emailAddress })
    }

    @Test
    fun aMentionWhoseNameWasDeletedIsNotSent(): Unit = runBlocking {
        val compose = composer(9103)
        compose.type("Hi @Bo")
        withContext(Dispatchers.Main) {
            compose.addMentionMember(chatMember("Bob", "bob-9103@example.test"))
            // Refreshing with text that no longer holds the name drops the mention, so a message
            // built from "Hi Bob" carries none.
            compose.refreshMentionMembers("Hi ")
        }
        assertTrue(compose.mentionController.mentionMembers.isEmpty())
        assertTrue(compose.mentionController.createMessageWithMentions("Hi Bob").mentions.isNullOrEmpty())
    }

    @Test
    fun anEmptyMessageIsNotSendable(): Unit = runBlocking {
        val compose = composer(9104)
        assertFalse(withContext(Dispatchers.Main) { compose.isChanged() })
        // Text made only of whitespace counts as unchanged, just like the empty start.
        compose.type("  \n ")
        assertFalse(withContext(Dispatchers.Main) { compose.isChanged() })
        compose.type("ok")
        assertTrue(withContext(Dispatchers.Main) { compose.isChanged() })
    }

    /** An upload to the chat server replacement; chat stays behind the workspace activation here, so the upload is refused. */
    @Test
    fun aFileTheChatServiceRefusesIsNotUploadedAndHoldsTheMessageBack(): Unit = runBlocking {
        // Precondition: chat support is off, which is what makes the upload fail.
        assertFalse(ServiceLocator.workspaceRepository.isChatSupport)
        val compose = composer(9105)
        val path = Files.createTempFile("chat-9105-", ".txt").also { Files.writeString(it, "notes") }
        compose.type("see file")
        compose.fileController.add(path)
        val file = compose.fileController.files.value.single()
        // The file must reach the Error state and get no remoteFile. Even with "see file" typed,
        // isChanged then stays false.
        assertTrue(withTimeout(10_000) { file.state.first { it is ChatComposeFileState.Error } } is ChatComposeFileState.Error)
        assertNull(file.remoteFile)
        assertFalse(withContext(Dispatchers.Main) { compose.isChanged() })
    }
}
