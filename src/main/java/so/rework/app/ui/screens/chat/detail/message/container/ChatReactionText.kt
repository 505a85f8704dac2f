package so.rework.app.ui.screens.chat.detail.message.container

import com.ninefolders.hd3.domain.model.chat.ChatReactionInput
import com.ninefolders.hd3.domain.model.chat.ChatReactionType

// The emoji a reaction shows; a custom reaction without its emoji shows none.
fun ChatReactionInput.toStringValue(): String? = when (type) {
    // This when has no else. A new ChatReactionType will not compile until it is given an emoji
    // here.
    ChatReactionType.Like -> "\uD83D\uDC4D"
    ChatReactionType.Love -> "\u2764\uFE0F"
    ChatReactionType.Laugh -> "\uD83D\uDE02"
    ChatReactionType.Surprised -> "\uD83D\uDE2E"
    ChatReactionType.Sad -> "\uD83D\uDE22"
    ChatReactionType.Angry -> "\uD83D\uDE21"
    // An empty custom emoji turns into null as well, so callers handle one absent case.
    ChatReactionType.Custom -> customEmoji?.takeIf { it.isNotEmpty() }
}
