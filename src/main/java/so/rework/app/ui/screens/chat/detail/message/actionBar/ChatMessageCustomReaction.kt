/*
 * Supplies display data for the action-bar entry that adds a custom reaction: the add-reaction
 * drawable as icon, the theme's primary text colour as tint and the localized custom-emoji string
 * as description, each resolved inside composition.
 */
package so.rework.app.ui.screens.chat.detail.message.actionBar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chat_custom_emoji
import app.rendavan.desktop.desktop.generated.resources.toolbar_add_reaction

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.theme.RendaVanTheme

/**
 * Being a data class, instances compare equal when value matches, so all entries built with the
 * default 0 are equal.
 */
internal data class ChatMessageCustomReaction(val value: Int = 0) : ChatMessageActionDisplayable {
    @Composable
    override fun toIcon(): Painter? {
        return painterResource(Res.drawable.toolbar_add_reaction)
    }

    @Composable
    override fun toTintColor(): Color {
        return RendaVanTheme.colorScheme.primaryText
    }

    @Composable
    override fun toDescription(): String {
        return stringResource(Res.string.chat_custom_emoji)
    }
}
