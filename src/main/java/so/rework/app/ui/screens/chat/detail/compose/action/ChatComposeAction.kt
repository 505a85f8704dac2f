/*
 * Maps each chat compose action to the drawable icon shown for it.
 */
package so.rework.app.ui.screens.chat.detail.compose.action

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chat_compose_officenote
import app.rendavan.desktop.desktop.generated.resources.toolbar_add_reaction
import app.rendavan.desktop.desktop.generated.resources.toolbar_chat_attachment
import org.jetbrains.compose.resources.DrawableResource

/**
 * With no else branch, a new ChatComposeAction case will not compile until it gets a branch here.
 */
fun ChatComposeAction.toIcon(): DrawableResource? = when (this) {
    // NONE has no icon, so the result is nullable.
    ChatComposeAction.NONE -> null
    ChatComposeAction.Attachment -> Res.drawable.toolbar_chat_attachment
    ChatComposeAction.OfficeNote -> Res.drawable.chat_compose_officenote
    ChatComposeAction.Emoji -> Res.drawable.toolbar_add_reaction
}
