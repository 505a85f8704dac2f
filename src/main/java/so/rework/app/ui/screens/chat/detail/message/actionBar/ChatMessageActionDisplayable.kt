/*
 * Describes how a message action is shown. Only the tint color must be supplied, and every other
 * member falls back to a default.
 */
package so.rework.app.ui.screens.chat.detail.message.actionBar

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

interface ChatMessageActionDisplayable {
    @Composable
    fun toIcon(): Painter? = null

    @Composable
    fun toTintColor(): Color

    @Composable
    fun toText(): String? = null

    /**
     * For an enum implementer this returns the constant's name.
     */
    @Composable
    fun toDescription(): String = toString()

    @Composable
    fun toTitle(): String? = null

    fun isEnabled() = true
}
