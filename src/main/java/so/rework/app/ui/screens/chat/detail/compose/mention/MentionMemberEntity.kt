/*
 * Pairs a mentioned member with its start and end offsets in the text, and turns it into the
 * at-tag markup and the MentionMember model used in an outgoing message. The name comes from
 * emailName, which is given the display name and the email.
 */
package so.rework.app.ui.screens.chat.detail.compose.mention

import com.ninefolders.hd3.domain.extension.emailName
import com.ninefolders.hd3.domain.model.chat.Member
import com.ninefolders.hd3.domain.model.chat.MentionMember
import com.rework.foundation.platform.Parcelable

data class MentionMemberEntity(
    val start: Int,
    val end: Int,
    val mentionMember: MentionMember
) : Parcelable {
    val email: String
        get() = mentionMember.member.emailAddress
    val name: String
        get() = emailName(mentionMember.member.displayName, email)

    /**
     * For index 2 and name "team", this gives <at index="2">team</at>. The same index should go to
     * toMentionMembers so the tag and its member line up.
     */
    fun toAtTagString(index: Int) = "<at index=\"${index}\">${name}</at>"

    fun toMentionMembers(index: Int): MentionMember {
        return MentionMember(
            index = index.toString(),
            member = Member(
                emailAddress = email,
                displayName = name
            )
        )
    }
}
