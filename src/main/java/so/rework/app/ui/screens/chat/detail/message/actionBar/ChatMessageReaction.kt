/*
 * Turns a ChatReactionInput into action-bar display data, where the reaction's string form serves
 * as the entry's text. The add-reaction drawable is only a fallback, so an entry shows either that
 * text or the icon. Tint is the theme's primary text colour.
 */
package so.rework.app.ui.screens.chat.detail.message.actionBar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chat_custom_emoji
import app.rendavan.desktop.desktop.generated.resources.toolbar_add_reaction

import com.ninefolders.hd3.domain.model.chat.ChatReactionInput
import com.ninefolders.hd3.domain.model.chat.ChatReactionType

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.screens.chat.detail.message.container.toStringValue
import so.rework.app.ui.theme.RendaVanTheme

internal data class ChatMessageReaction(val reactionInput: ChatReactionInput) : ChatMessageActionDisplayable {
    @Composable
    override fun toIcon(): Painter? {
        val reaction = reactionInput.toStringValue()
        // A null or empty string value yields the drawable; any non-empty value, such as an emoji,
        // yields no icon, so that text is shown instead.
        if (reaction.isNullOrEmpty()) {
            return painterResource(Res.drawable.toolbar_add_reaction)
        } else {
            return null
        }
    }

    @Composable
    override fun toTintColor(): Color {
        return RendaVanTheme.colorScheme.primaryText
    }

    @Composable
    override fun toText(): String? {
        return reactionInput.toStringValue()
    }

    @Composable
    override fun toDescription(): String {
        // Only Custom reactions get the localized resource string; every other type is described
        // by its toString output, which is not localized.
        return if (reactionInput.type == ChatReactionType.Custom) {
            stringResource(Res.string.chat_custom_emoji)
        } else {
            reactionInput.type.toString()
        }
    }
}
