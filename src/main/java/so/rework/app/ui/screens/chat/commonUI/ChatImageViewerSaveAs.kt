package so.rework.app.ui.screens.chat.commonUI

import com.ninefolders.hd3.domain.entity.ChatFileEntity
import so.rework.app.ui.screens.chat.detail.message.actionBar.ChatFileActionHandler

// Downloads the file and hands it to the viewer's "save as" dialog.
internal suspend fun saveAsInMain(chatFile: ChatFileEntity, state: ChatImageViewerState) {
    // When the file cannot be converted, this returns without emitting, so no save-as dialog is
    // requested.
    val file = ChatFileActionHandler().convertToSaveAsFile(chatFile) ?: return
    state._saveAsFile.emit(file)
}
