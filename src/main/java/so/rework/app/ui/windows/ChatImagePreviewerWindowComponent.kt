/*
 * Window component for the image previewer: sender name, file list and current index as state
 * flows, with updateIndex to change files.
 */
package so.rework.app.ui.windows

import com.ninefolders.hd3.domain.entity.ChatFileEntity
import kotlinx.coroutines.flow.StateFlow
import so.rework.app.ui.screens.base.AppWindowComponent

interface ChatImagePreviewerWindowComponent : AppWindowComponent {
    val senderName: StateFlow<String>
    val files: StateFlow<List<ChatFileEntity>>
    val index: StateFlow<Int>

    fun updateIndex(value: Int)
}
