/*
 * Keeps track of the chat members picked as mentions while a message is being written, and finds
 * the mention keyword the user is typing. getMentionKeyword takes the text between the last '@'
 * before the cursor and the cursor itself. searchMentionMembers filters the room's active members
 * by that keyword on the IO dispatcher. Each picked member is appended to mentionMembers, and
 * createMessageWithMentions hands the typed text and that list to the HTML converter, so the list
 * order has to match the index tags in the text.
 */
package so.rework.app.ui.screens.chat.detail.compose.mention

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange

import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.model.chat.MessageWithMentions
import com.ninefolders.hd3.domain.repository.ChatAppRepository
import com.ninefolders.hd3.domain.repository.ChatMemberRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.chat.util.ChatHtmlConverter

class ChatComposeMentionController(
    val account: AccountEntity,
    val chatRoomId: Long
) {
    private val chatManager: ChatAppManager = ServiceLocator.chatAppManager
    private val chatRepository: ChatAppRepository = chatManager.chatRepository
    private val chatMemberRepository: ChatMemberRepository = ServiceLocator.chatMemberRepository

    /**
     * The order here matters because deleteMentionMember reads an annotation tag as a position in
     * this list, and a removal shifts every later member down by one.
     */
    val mentionMembers = mutableListOf<ChatMemberEntity>()

    fun createMessageWithMentions(content: String): MessageWithMentions {
        return ChatHtmlConverter.plainTextToMessageWithMentions(
            text = content,
            members = mentionMembers
        )
    }

    fun getMentionKeyword(
        annotatedString: AnnotatedString,
        selection: TextRange
    ): Pair<String, TextRange>? {
        val range = getMentionKeywordRange(annotatedString, selection) ?: return null
        // Ignore ranges that already carry an annotation (existing mention or link)
        if (annotatedString.getStringAnnotations(range.start, range.end).isNotEmpty()) return null
        val keyword = annotatedString.text.substring(range.start, range.end)
        // Counts characters, so a one-letter keyword such as "a" yields null and "ab" is returned
        // with its range.
        return if (keyword.toList().count() > 1) keyword to range else null
    }

    /*
     * @가 포함된 범위: hasAt = true
     * @가 포함되지 않은 범위: hasAt = false
     */
    fun getMentionKeywordRange(
        annotatedString: AnnotatedString,
        selection: TextRange,
        hasAt: Boolean = false
    ): TextRange? {
        // Clamps the cursor to the text length so substring stays in bounds, and searches only the
        // text before the cursor. For "hi @jo" with the cursor at 6, the '@' is at 3, so the
        // result is 4..6 ("jo"), or 3..6 when hasAt is true.
        val index = minOf(annotatedString.length, selection.start)
        val text = annotatedString.text.substring(startIndex = 0, endIndex = index)
        val lastIndexOfAt = text.lastIndexOf('@')
        if (lastIndexOfAt != -1) {
            val start = if (hasAt) {
                lastIndexOfAt
            } else {
                lastIndexOfAt + 1
            }

            return TextRange(start = start, end = index)
        }
        return null
    }

    suspend fun searchMentionMembers(keyword: String): List<ChatMemberEntity> {
        return withContext(Dispatchers.IO) {
            val chatRoom = chatRepository.getChatRoom(chatRoomId)
            val emails = chatRoom?.chatActiveMembers?.map { it.email } ?: emptyList()
            // If the room is not found, the email list is empty. The match is a case-sensitive
            // substring test on the name (a null name counts as empty) or on the email.
            chatMemberRepository.findMembers(account.id, emails)
                .filter {
                    (it.name ?: "").contains(keyword) || it.email.contains(keyword)
                }
        }
    }

    fun addMentionMember(member: ChatMemberEntity) {
        mentionMembers.add(member)
    }

    fun deleteMentionMember(annotatedStringRange: AnnotatedString.Range<String>) {
        // Link annotations share the annotation space with mentions, and any other tag is parsed
        // as the member's list index.
        if (annotatedStringRange.tag == "LINK") return

        val index = annotatedStringRange.tag.toInt()

        // An index past the end of the list is ignored.
        if (mentionMembers.size <= index) {
            return
        }
        mentionMembers.removeAt(index)
    }

    fun clearAll() {
        mentionMembers.clear()
    }
}
