/*
 * Draws a floating surface of buttons in a FlowRow: one button per standard reaction type, a
 * custom reaction button that opens a dropdown of fixed emoji, and then the message actions
 * allowed by the message's send and thread flags. Reactions go to onReaction as ChatReactionInput
 * values and actions go to onMessageAction, so the bar itself only remembers whether the custom
 * menu is open. Every button goes through ChatMessageActionButton, which picks text, an icon or a
 * fallback from the displayable and wraps it in a tooltip.
 */
package so.rework.app.ui.screens.chat.detail.message.actionBar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.ninefolders.hd3.domain.model.chat.ChatReactionInput
import com.ninefolders.hd3.domain.model.chat.ChatReactionType

import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.chat.detail.message.ChatMessageFlags

// Emoji offered by the custom reaction beside the standard ones.
private val customReactionEmoji = listOf("\uD83C\uDF89", "\uD83D\uDC40", "\uD83D\uDE4F", "\u2705", "\uD83D\uDD25")

/**
 * The bar over a message while the pointer is on it: the standard reactions, a custom reaction, and the message's
 * actions (comments, reply, copy, edit, seen by, delete).
 */
@Composable
fun ChatMessageActionBar(
    modifier: Modifier = Modifier,
    flags: ChatMessageFlags,
    onReaction: (ChatReactionInput) -> Unit,
    onMessageAction: (ChatMessageAction) -> Unit,
) {
    // The only state the bar keeps is whether the custom emoji menu is open.
    val customMenu = remember { mutableStateOf(false) }
    Surface(modifier = modifier, shape = RoundedCornerShape(8.dp), shadowElevation = 4.dp) {
        // Wraps onto a second line where the buttons with their words are wider than the message.
        FlowRow(itemVerticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 4.dp)) {
            // Custom is left out here; it is offered only through the dropdown below, paired with
            // an emoji.
            ChatReactionType.entries.filter { it != ChatReactionType.Custom }.forEach { type ->
                ChatMessageActionButton(ChatMessageReaction(ChatReactionInput(type))) {
                    onReaction(ChatReactionInput(type))
                }
            }
            Box {
                // Clicking only opens the menu; no reaction is sent until an emoji is picked.
                ChatMessageActionButton(ChatMessageCustomReaction()) { customMenu.value = true }
                OxDropdownMenu(expanded = customMenu.value, onDismissRequest = { customMenu.value = false }) {
                    customReactionEmoji.forEach { emoji ->
                        val reaction = ChatMessageReaction(ChatReactionInput(ChatReactionType.Custom, emoji))
                        // The menu closes before onReaction runs. The item's label is the
                        // reaction's text, or empty if there is none.
                        OxDropdownMenuItem(
                            text = reaction.toText().orEmpty(),
                            onClick = {
                                customMenu.value = false
                                onReaction(reaction.reactionInput)
                            },
                        )
                    }
                }
            }
            // The set of actions depends on whether the account sent the message and whether it is
            // in a thread. Reaction is dropped because the reaction buttons above already cover
            // it.
            ChatMessageAction.floatingDefaultActions(flags.isSendMessage, flags.isThread)
                .filter { it != ChatMessageAction.Reaction }
                .forEach { action ->
                    ChatMessageActionButton(action) { onMessageAction(action) }
                }
        }
    }
}

// One button of the bar: the displayable's text (an emoji) or its icon, with its title or description as tooltip.
@Composable
private fun ChatMessageActionButton(displayable: ChatMessageActionDisplayable, onClick: () -> Unit) {
    // When the title is null, the tooltip uses the description.
    val title = displayable.toTitle() ?: displayable.toDescription()
    TooltipBox(
        positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider(),
        tooltip = { PlainTooltip { Text(title) } },
        state = rememberTooltipState(),
    ) {
        val text = displayable.toText()
        val icon = displayable.toIcon()
        // Only an icon-only button gets a word. It shows its title beside the icon and fixes only
        // its height, so it grows sideways, while an emoji button stays a 32x32 square. For
        // example, a null text with a non-null icon gives word = title.
        val word = if (text == null && icon != null) title else null
        OxIconButton(
            onClick = onClick,
            modifier = if (word != null) Modifier.height(32.dp) else Modifier.size(32.dp),
            enabled = displayable.isEnabled(),
            word = word,
        ) {
            // Text wins over icon when both exist; when neither exists,
            // ComposableSingletonsChatMessageActionBarKt.`lambda-1` is drawn.
            when {
                text != null -> Text(text)
                icon != null -> Icon(icon, contentDescription = displayable.toDescription(), tint = displayable.toTintColor(), modifier = Modifier.size(20.dp))
                else -> ComposableSingletonsChatMessageActionBarKt.`lambda-1`()
            }
        }
    }
}
