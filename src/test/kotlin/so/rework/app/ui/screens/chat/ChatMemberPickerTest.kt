/*
 * Tests the member picker used to choose room members. Owner and Carol are saved as the account's
 * workspace members, and Owner is passed in as already in the room. onSelected must then accept
 * only Carol, and only once. allMembers lists every workspace member, while newMembers holds just
 * the picked ones.
 */
package so.rework.app.ui.screens.chat

import com.arkivanov.decompose.DefaultComponentContext
import com.arkivanov.essenty.lifecycle.LifecycleRegistry
import com.ninefolders.hd3.data.chat.repo.ChatMemberRepositoryImpl
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.chat.member.DefaultChatMemberPickerComponent

/** The member picker of the room editor and invite dialog, over ServiceLocator's chat members. */
class ChatMemberPickerTest {

    @Test
    fun aWorkspaceMemberIsPickedOnceAndARoomMemberOrAStrangerIsNot(): Unit = runBlocking {
        val account = chatAccount("picker@example.test")
        val owner = chatMember("Owner", "owner-9301@example.test")
        val carol = chatMember("Carol", "carol-9301@example.test")
        (ServiceLocator.chatMemberRepository as ChatMemberRepositoryImpl).saveMembers(account.id, listOf(owner, carol))
        val picker = withContext(Dispatchers.Main) {
            // exist holds the members already in the room; onSelected refuses them.
            DefaultChatMemberPickerComponent(DefaultComponentContext(LifecycleRegistry()), account, exist = listOf(owner), onDismiss = {})
        }
        assertTrue(picker.onSelected("carol-9301@example.test"))
        assertEquals(listOf(owner.email, carol.email), withTimeout(10_000) { picker.allMembers.first { it.size == 2 } }.map { it.email })
        // A second pick of Carol is refused, so newMembers never holds a duplicate.
        assertFalse(picker.onSelected("carol-9301@example.test"))
        assertFalse(picker.onSelected("owner-9301@example.test"))
        // An address that is not a workspace member is refused.
        assertFalse(picker.onSelected("nobody-9301@example.test"))
        assertEquals(listOf(carol.email), picker.newMembers.value.map { it.email })
    }
}
