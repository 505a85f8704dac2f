/*
 * Names eight actions a chat file offers and pairs one action type with the file it applies to, as
 * a data class value.
 */
package so.rework.app.ui.screens.chat.detail.message.actionBar

import com.ninefolders.hd3.domain.entity.ChatFileEntity

enum class ChatFileActionType {
    Preview,
    Open,
    Download,
    SaveAs,
    SaveToGoogleDrive,
    SaveToDirectCloud,
    CopyToClipboard,
    Remove,
}

data class ChatFileAction(
    val type: ChatFileActionType,
    val chatFile: ChatFileEntity,
)
