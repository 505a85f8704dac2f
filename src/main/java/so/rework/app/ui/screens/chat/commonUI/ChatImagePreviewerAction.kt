/*
 * Lists the actions of the chat image previewer and maps each one to its drawable icon. The
 * companion splits the entries into a right group holding only Download and a left group holding
 * every other entry.
 */
package so.rework.app.ui.screens.chat.commonUI

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.download
import app.rendavan.desktop.desktop.generated.resources.ic_compose_toolbar_font_size
import app.rendavan.desktop.desktop.generated.resources.ic_minus
import app.rendavan.desktop.desktop.generated.resources.ic_plus

import org.jetbrains.compose.resources.painterResource

internal enum class ChatImagePreviewerAction {
    ZoomIn, ZoomOut, OriginalSize,  Download;

    companion object {
        fun RightActions(): List<ChatImagePreviewerAction> {
            return listOf(Download)
        }
        /**
         * The left group excludes whatever the right list holds, so a new enum entry goes to the
         * left unless it is added to RightActions. Declaration order is kept, which here gives
         * ZoomIn, ZoomOut, OriginalSize.
         */
        fun LeftActions(): List<ChatImagePreviewerAction> {
            val rightActions = RightActions()
            return entries.filter { it !in rightActions }
        }
    }

    @Composable
    fun icon(): Painter {
        return when(this) {
            ZoomIn -> painterResource(Res.drawable.ic_plus)
            ZoomOut -> painterResource(Res.drawable.ic_minus)
            OriginalSize -> painterResource(Res.drawable.ic_compose_toolbar_font_size)
            Download -> painterResource(Res.drawable.download)
        }
    }
}
