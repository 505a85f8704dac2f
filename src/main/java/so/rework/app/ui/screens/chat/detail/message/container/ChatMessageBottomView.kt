/*
 * Draws a message's reactions as a wrapping row of chips and a popup that lists who gave them.
 * There is one chip per distinct reaction input, showing its emoji and how many gave it.
 * ChatMessageBottomView groups the reactions, works out for each chip whether the user gave it,
 * and reports chip clicks through onReaction. Its pointer handling lives in a closure that is
 * given the showPopup flag, and ChatReactionStatusPopup is drawn only while that flag is true. The
 * popup first loads the account, and only once it has the account id does it load the chat members
 * whose names replace reaction emails.
 */
package so.rework.app.ui.screens.chat.detail.message.container

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import com.ninefolders.hd3.domain.model.chat.ChatReaction
import com.ninefolders.hd3.domain.model.chat.ChatReactionInput
import com.ninefolders.hd3.domain.model.virtual.ChatMessageItem

import so.rework.app.ui.theme.RendaVanTheme

/**
 * The reactions under a message, one chip a reaction with how many gave it (the user's own marked); a click on a
 * chip gives or takes back the user's reaction, a right click shows who reacted.
 */
@Composable
fun ChatMessageBottomView(
    chatMessage: ChatMessageItem,
    account: AccountEntity?,
    onReaction: (ChatReactionInput?) -> Unit,
) {
    val reactions = chatMessage.reactions.orEmpty()
    // A null or empty reaction list draws nothing at all, not even the 4dp top padding of the row.
    if (reactions.isEmpty()) return
    val showPopup = remember { mutableStateOf(false) }
    Box {
        FlowRow(
            modifier = Modifier
                .padding(top = 4.dp)
                .pointerInput(chatMessage.messageId) {
                    // The pointer block restarts whenever messageId changes. The closure receives
                    // showPopup, which is the only link from this pointer handling to the popup
                    // below.
                    awaitPointerEventScope(ChatMessageBottomViewChatMessageBottomViewClosure2x1x1(showPopup))
                },
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // groupBy keeps inputs in the order they first appear, grouping equal inputs. For
            // example, Like by a, Love by b and Like by c gives a Like chip with 2, then a Love
            // chip with 1.
            reactions.groupBy { it.input }.forEach { (input, given) ->
                val mine = given.any { it.email == account?.emailAddress }
                Row(
                    modifier = Modifier
                        .border(
                            BorderStroke(1.dp, if (mine) RendaVanTheme.colorScheme.primaryHighlight else RendaVanTheme.colorScheme.secondaryText.copy(alpha = 0.3f)),
                            RoundedCornerShape(12.dp),
                        )
                        .clickable { onReaction(if (mine) null else input) }
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The chip reads the emoji, a space and the group size. A custom reaction with
                    // no emoji shows only the space and the count.
                    Text(input.toStringValue().orEmpty() + " " + given.size, style = MaterialTheme.typography.labelSmall)
                }
            }
        }
        // The popup stays in composition only while the flag is set. Its dismiss callback clears
        // the flag, which removes it again.
        if (showPopup.value) {
            ChatReactionStatusPopup(reactions = reactions, onDismissRequest = { showPopup.value = false })
        }
    }
}

/** Who gave each reaction to a message, by the members' names. */
@Composable
fun ChatReactionStatusPopup(
    reactions: List<ChatReaction>,
    onDismissRequest: () -> Unit,
) {
    val account: MutableState<AccountEntity?> = remember { mutableStateOf(null) }
    val chatMembers: MutableState<List<ChatMemberEntity>> = remember { mutableStateOf(emptyList()) }
    // Keyed on Unit, this runs once each time the popup enters composition, and its closure is
    // given the account state to fill.
    LaunchedEffect(Unit) { ChatMessageBottomViewChatReactionStatusPopupClosure1x1x1(account)(this) }
    // The id is read from state, so the recomposition that follows loading the account is what
    // lets the member effect below start.
    val accountId = account.value?.id
    if (accountId != null) {
        // This effect starts only once an account id exists. It restarts when the reactions or the
        // account id change, and its closure receives chatMembers.
        LaunchedEffect(reactions, accountId) { ChatMessageBottomViewChatReactionStatusPopupClosure2x1(reactions, accountId, chatMembers)(this) }
    }
    // The popup is focusable, so it takes focus while open and reports dismissal through
    // onDismissRequest.
    Popup(onDismissRequest = onDismissRequest, properties = PopupProperties(focusable = true)) {
        Surface(shape = RoundedCornerShape(8.dp), shadowElevation = 8.dp) {
            Column(modifier = Modifier.background(RendaVanTheme.colorScheme.dropdownMenuBackground).padding(12.dp)) {
                reactions.forEach { reaction ->
                    val name = chatMembers.value.firstOrNull { it.email == reaction.email }?.displayName ?: reaction.email
                    Text(reaction.input.toStringValue().orEmpty() + "  " + name, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}
