/*
 * Tests the chat room list, room editor, invite dialog and member list end to end. Each test runs
 * inside behindChatActivation, creates rooms and messages through ServiceLocator's chat service,
 * builds a component on the main dispatcher, and waits on the component's flows for the expected
 * state. Every wait is a first { } under a 10-second timeout, so a list that never reaches the
 * expected shape fails the test instead of hanging. Each test uses its own account name and a
 * number in every room name, so tests sharing ServiceLocator's state never pick up each other's
 * rooms.
 */
package so.rework.app.ui.screens.chat

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.data.chat.repo.ChatMemberRepositoryImpl
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.model.chat.ChatRoomIdentity
import com.ninefolders.hd3.domain.model.chat.MessageWithMentions
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.chat.dialog.ChatDirectMessageCreateController
import so.rework.app.ui.screens.chat.dialog.DefaultChatRoomEditorComponent
import so.rework.app.ui.screens.chat.drawer.ChatFolder
import so.rework.app.ui.screens.chat.drawer.ChatFolderType
import so.rework.app.ui.screens.chat.drawer.ChatSearchFolder
import so.rework.app.ui.model.SearchState
import so.rework.app.ui.model.email.AdvancedSearchOptions
import so.rework.app.ui.screens.chat.list.DefaultChatListComponent
import so.rework.app.ui.screens.chat.list.roomAction.ChatRoomAction
import so.rework.app.ui.screens.chat.member.DefaultChatMemberInviteComponent
import so.rework.app.ui.screens.chat.member.DefaultChatMemberListComponent
import so.rework.app.ui.screens.chat.util.ChatRequestState
import so.rework.app.ui.windows.PreviewAppRouter

/** The chat pane's room list, room editor and members, behind the workspace activation, over the in-memory chat server. */
class ChatListTest {

    /**
     * Builds a list component for account me, showing the Conversations folder, with a preview
     * router and a fresh search component; each call returns a new, independent component.
     */
    private suspend fun list(me: AccountEntity) = withContext(Dispatchers.Main) {
        DefaultChatListComponent(DefaultComponentContext(LifecycleRegistry()), appRouter = PreviewAppRouter(), account = me,
            folder = ChatFolder(ChatFolderType.Conversations), searchComponent = DefaultChatSearchComponent())
    }

    /**
     * Quiet gets the account's own message, and Busy gets a later one from Bob. Busy must
     * therefore come first and be the only unread room, and the dock badge must read 1.
     */
    @Test
    fun roomsAreListedNewestFirstAndUnreadWhereAnotherMemberWroteAndTheDockCountsThem() = behindChatActivation("list-9501") { me ->
        val bob = AccountEntity(id = 9501, emailAddress = "bob-9501@example.test", displayName = "Bob")
        // Bob is a member of both rooms, so his message goes to a room he belongs to.
        val quiet = createChatRoom("Quiet-9501", listOf(bob.emailAddress!!))
        val busy = createChatRoom("Busy-9501", listOf(bob.emailAddress!!))
        val api = ServiceLocator.chatAppManager.messageApi
        api.sendMessage(ChatRoomIdentity(me, quiet), "", MessageWithMentions("mine"), emptyList(), null)
        // The sleep keeps the two messages' times at least 5 ms apart, so newest-first order can't
        // be a tie.
        Thread.sleep(5)
        api.sendMessage(ChatRoomIdentity(bob, busy), "", MessageWithMentions("from Bob"), emptyList(), null)

        // The wait ends only once both rooms are listed; with fewer, the assertion below would
        // compare a partial list.
        val items = withTimeout(10_000) { list(me).items.first { it.size == 2 } }
        // Busy leads because its latest message is newer, and it is unread because another member
        // wrote it. Quiet holds only the account's own message, so it counts as read.
        assertEquals(listOf("Busy-9501" to true, "Quiet-9501" to false), items.map { it.chatRoomName to it.unread })
        assertEquals("from Bob", items.first().message.content)
        // One unread room holding one unread message, so the badge value is 1.
        assertEquals(1, ServiceLocator.notificationManager.chatBadgeCountNotify.value)
    }

    /**
     * A channel is made through the editor and Carol is invited to it; the member list must then
     * show both Carol and the owner.
     */
    @Test
    fun aChannelCreatedInTheEditorAndTheMemberInvitedToItAreBothInItsMemberList() = behindChatActivation("owner-9502") { me ->
        (ServiceLocator.chatMemberRepository as ChatMemberRepositoryImpl).saveMembers(me.id, listOf(chatMember("Carol", "carol-9502@example.test")))
        // Completed by the editor's onCreated callback, so the test can wait for creation without
        // polling.
        val created = CompletableDeferred<Unit>()
        // A null room puts the editor in create mode; the rename test in ChatRoomActionTest passes
        // an existing room instead.
        val editor = withContext(Dispatchers.Main) {
            DefaultChatRoomEditorComponent(DefaultComponentContext(LifecycleRegistry()), me, null, onDismiss = {}, onCreated = { created.complete(Unit) })
        }
        withContext(Dispatchers.Main) {
            // The name is set on the editor's live UI state before the request, the way typing
            // would set it.
            editor.uiState.value.chatRoomName = "Launch-9502"
            editor.onCreateRequest()
        }
        withTimeout(10_000) { created.await() }
        // single fails if no channel, or more than one, carries this name; the per-test number in
        // the name keeps it unique.
        val room = ServiceLocator.chatRepository.channels.single { it.chatRoomDisplayName == "Launch-9502" }

        val invite = withContext(Dispatchers.Main) { DefaultChatMemberInviteComponent(DefaultComponentContext(LifecycleRegistry()), me, room.chatRoomId, onDismiss = {}) }
        // onSelected returns true when the address is accepted as a new invitee.
        assertTrue(invite.onSelected("carol-9502@example.test"))
        withContext(Dispatchers.Main) { invite.onInviteToMembers() }
        // The member list is built only after the invite completes; building it earlier could miss
        // Carol.
        withTimeout(10_000) { invite.requestState.first { it is ChatRequestState.Complete<*> } }

        val members = withContext(Dispatchers.Main) {
            DefaultChatMemberListComponent(DefaultComponentContext(LifecycleRegistry()), me, room.chatRoomId, true, invite = {}, onDismiss = {})
        }
        // The owner's display name is the name given to behindChatActivation, and it is expected
        // after Carol in the list.
        assertEquals(listOf("Carol", "owner-9502"), withTimeout(10_000) { members.members.first { it.size == 2 } }.map { it.displayName })
    }

    /**
     * Of two rooms, leaving one must leave only the other listed.
     */
    @Test
    fun leavingARoomTakesItOffTheList() = behindChatActivation("leave-9503") { me ->
        val stay = createChatRoom("Stay-9503", emptyList())
        val leave = createChatRoom("Leave-9503", emptyList())
        val list = list(me)
        // Both rooms must be listed before the leave, so the later wait for one item proves a
        // removal and not a list still loading.
        withTimeout(10_000) { list.items.first { it.size == 2 } }
        list.onChatRoomAction(leave, ChatRoomAction.Leave)
        assertEquals(listOf(stay.chatRoomId), withTimeout(10_000) { list.items.first { it.size == 1 } }.map { it.chatRoomId })
    }

    /**
     * Two messages are posted, and a lowercase search for "budget" must return only the message
     * containing "Budget", so matching ignores case.
     */
    @Test
    fun aSearchListsTheMessagesHoldingTheQuery() = behindChatActivation("search-9504") { me ->
        val room = createChatRoom("Plans-9504", emptyList())
        val api = ServiceLocator.chatAppManager.messageApi
        listOf("Budget draft attached", "lunch?").forEach { api.sendMessage(ChatRoomIdentity(me, room), "", MessageWithMentions(it), emptyList(), null) }
        // This search component is kept so the test can drive it; the list reads its state.
        val search = DefaultChatSearchComponent()
        val list = withContext(Dispatchers.Main) {
            DefaultChatListComponent(DefaultComponentContext(LifecycleRegistry()), appRouter = PreviewAppRouter(), account = me,
                folder = ChatFolder(ChatFolderType.Conversations), searchComponent = search)
        }
        // The search state is given the All search folder as its only folder, and as both the
        // folder and the current folder of its options.
        val all = ChatSearchFolder.All("All")
        search.updateSearchState(SearchState.ChatSearchState(listOf(all), emptyList(), searchOption = AdvancedSearchOptions(folder = all, currentFolder = all)))
        // The search is activated first and the keyword is set after it.
        search.onSearchActivate(true)
        search.onSearchKeyword("budget")
        // Result rows differ from plain room rows by isThread or a non-null messageId. The wait
        // therefore ends on search results, not on the room list shown before the search.
        val found = withTimeout(10_000) { list.items.first { items -> items.any { it.isThread || it.messageId != null } } }
        assertEquals(listOf("Budget draft attached"), found.map { it.message.content })
    }

    /**
     * The Channels, DirectMessages and Favorites folders must each list exactly the matching room.
     */
    @Test
    fun aDirectMessageAndAFavouriteAreListedUnderTheirDrawerFolders() = behindChatActivation("folders-9505") { me ->
        val channel = createChatRoom("Team-9505", emptyList())
        val bob = chatMember("Bob", "bob-9505@example.test")
        (ServiceLocator.chatMemberRepository as ChatMemberRepositoryImpl).saveMembers(me.id, listOf(bob))
        // create's callback is left empty because the test waits on requestState instead.
        val controller = ChatDirectMessageCreateController(me, listOf(bob))
        controller.create {}
        // The wait skips Idle and Loading. The cast fails the test if the request ends in any
        // state other than Complete, and value is the new direct room's id.
        val direct = (withTimeout(10_000) { controller.requestState.first { it !is ChatRequestState.Loading && it !is ChatRequestState.Idle } } as ChatRequestState.Complete).value

        val list = list(me)
        // Switches the list to the folder of this type and waits until its room ids equal ids
        // exactly, order included.
        suspend fun listed(type: ChatFolderType, ids: List<Long>) {
            list.setCurrentFolder(ChatFolder(type))
            withTimeout(10_000) { list.items.first { items -> items.map { it.chatRoomId } == ids } }
        }
        listed(ChatFolderType.Channels, listOf(channel.chatRoomId))
        listed(ChatFolderType.DirectMessages, listOf(direct))
        // After favouriting, only the channel is in Favorites; the direct message stays out
        // because it was never favourited.
        list.onChatRoomAction(channel, ChatRoomAction.FavoriteAdd)
        listed(ChatFolderType.Favorites, listOf(channel.chatRoomId))
    }

    /**
     * The list must open rooms by itself through onSelected: first the existing channel, then the
     * direct message as soon as it is created.
     */
    @Test
    fun aDirectMessageStartedWithAMemberOpensItsConversation() = behindChatActivation("direct-9506") { me ->
        val channel = createChatRoom("Team-9506", emptyList())
        val bob = chatMember("Bob", "bob-9506@example.test")
        (ServiceLocator.chatMemberRepository as ChatMemberRepositoryImpl).saveMembers(me.id, listOf(bob))
        // Records the id of each room handed to onSelected; as a StateFlow it lets the test wait
        // for a given id.
        val opened = kotlinx.coroutines.flow.MutableStateFlow<Long?>(null)
        withContext(Dispatchers.Main) {
            DefaultChatListComponent(DefaultComponentContext(LifecycleRegistry()), appRouter = PreviewAppRouter(), account = me,
                folder = ChatFolder(ChatFolderType.Conversations), searchComponent = DefaultChatSearchComponent(),
                onSelected = { opened.value = it.chatRoom.chatRoomId })
        }
        // With no click, the list is expected to open the channel, the only room at that point.
        withTimeout(10_000) { opened.first { it == channel.chatRoomId } }

        val controller = ChatDirectMessageCreateController(me, listOf(bob))
        controller.create {}
        val direct = (withTimeout(10_000) { controller.requestState.first { it !is ChatRequestState.Loading && it !is ChatRequestState.Idle } } as ChatRequestState.Complete).value
        // Creating the direct message is expected to move the opened room to it.
        withTimeout(10_000) { opened.first { it == direct } }
    }
}
