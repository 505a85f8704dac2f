/*
 * Tests which actions a room offers, and how the chat service behaves outside the workspace
 * activation. The action tests query a DefaultChatRoomActionComponent about chatRoom fakes held in
 * memory, so no chat server is involved. The first test reads the service before any activation.
 * The rename test runs inside behindChatActivation against a room stored on the in-memory server.
 */
package so.rework.app.ui.screens.chat

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.domain.model.chat.ChatMemberType
import com.ninefolders.hd3.domain.model.chat.ChatRoomType
import kotlin.test.Test
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.component.DefaultUserActinDialogComponent
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomAction
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomActionFilter
import so.rework.app.ui.screens.chat.list.roomAction.DefaultChatRoomActionComponent
import so.rework.app.ui.screens.chat.dialog.DefaultChatRoomEditorComponent
import so.rework.app.ui.screens.chat.util.ChatRequestState
import kotlin.test.assertEquals
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout

/** The chat pane's rooms and room actions over ServiceLocator's chat service. */
class ChatRoomActionTest {

    /**
     * Builds the action component on the main dispatcher for the chatAccount test account; each
     * call returns a new component.
     */
    private suspend fun actions() = withContext(Dispatchers.Main) {
        DefaultChatRoomActionComponent(DefaultComponentContext(LifecycleRegistry()), DefaultUserActinDialogComponent(), chatAccount("rooms@example.test"))
    }

    /** Rooms listed with unread counts; without the workspace activation the chat service has none to list. */
    @Test
    fun behindTheWorkspaceActivationTheChatServiceListsNoRoomsAndRefusesRoomChanges(): Unit = runBlocking {
        // Outside behindChatActivation the workspace reports no chat support. The service is then
        // expected to list no rooms and to return false for room changes.
        assertFalse(ServiceLocator.workspaceRepository.isChatSupport)
        val chat = ServiceLocator.chatAppManager
        assertFalse(chat.isSupport)
        assertTrue(chat.chatRepository.getChatRooms(false).isEmpty())
        // Room 9201 is not created anywhere; both calls are expected to report false rather than
        // throw.
        assertFalse(chat.updateRoomFavorite(9201, true))
        assertFalse(chat.leaveRoom(9201))
    }

    @Test
    fun aRoomOffersTheFavouriteActionItLacksAndNoOther(): Unit = runBlocking {
        val component = actions()
        val plain = component.getAvailableChatRoomActions(chatRoom(9202), ChatRoomActionFilter.ListMenu)
        val favourite = component.getAvailableChatRoomActions(chatRoom(9203, isFavorite = true), ChatRoomActionFilter.ListMenu)
        // A room that isn't a favourite offers FavoriteAdd and not FavoriteRemove; a favourite
        // room offers the reverse.
        assertTrue(ChatRoomAction.FavoriteAdd in plain && ChatRoomAction.FavoriteRemove !in plain)
        assertTrue(ChatRoomAction.FavoriteRemove in favourite && ChatRoomAction.FavoriteAdd !in favourite)
    }

    @Test
    fun onlyARoomManagerRenamesOrDeletesAChannelAndADirectMessageCannotBeLeft(): Unit = runBlocking {
        val component = actions()
        // The fake's defaults make this a Channel in which the account is a plain Member.
        val member = component.getAvailableChatRoomActions(chatRoom(9204), ChatRoomActionFilter.All)
        val owner = component.getAvailableChatRoomActions(chatRoom(9205, self = ChatMemberType.Owner), ChatRoomActionFilter.All)
        val direct = component.getAvailableChatRoomActions(chatRoom(9206, type = ChatRoomType.OneToOneDM), ChatRoomActionFilter.All)
        assertTrue(ChatRoomAction.Leave in member && ChatRoomAction.Delete !in member && ChatRoomAction.ChangeAccessRole !in member)
        assertTrue(ChatRoomAction.Delete in owner && ChatRoomAction.ChangeAccessRole in owner)
        // A one-to-one direct message offers neither Leave nor Invite.
        assertTrue(ChatRoomAction.Leave !in direct && ChatRoomAction.Invite !in direct)
    }

    @Test
    fun aRoomRenamedInTheEditorIsSavedAndATooShortNameIsNoChange() = behindChatActivation("rename-9207") { me ->
        val room = createChatRoom("Before-9207", emptyList())
        // Set by onCreated, which the editor is expected to call after a successful edit as well,
        // as asserted below.
        var created = false
        val editor = withContext(Dispatchers.Main) {
            DefaultChatRoomEditorComponent(DefaultComponentContext(LifecycleRegistry()), me, room, onDismiss = {}, onCreated = { created = true })
        }
        // The editor's live UI state; writes to its name are read back through isChanged and
        // canEdit.
        val state = editor.uiState.value
        // A one-letter name must not count as a change, so accepted names are longer than one
        // character.
        withContext(Dispatchers.Main) { state.chatRoomName = "R" }
        assertFalse(state.isChanged())
        withContext(Dispatchers.Main) { state.chatRoomName = "Renamed room" }
        assertTrue(state.isChanged() && state.canEdit)
        withContext(Dispatchers.Main) { editor.onEditRequest() }
        // requestState is polled every 20 ms until Complete, with a 10-second ceiling.
        withTimeout(10_000) { while (state.requestState !is ChatRequestState.Complete<*>) delay(20) }
        assertTrue(created)
        // Reads the room back from the repository, to confirm the rename was stored and not just
        // shown.
        assertEquals("Renamed room", ServiceLocator.chatRepository.getChatRoom(room.chatRoomId)?.chatRoomDisplayName)
    }
}
