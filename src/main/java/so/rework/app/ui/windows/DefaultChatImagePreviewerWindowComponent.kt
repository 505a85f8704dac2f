/*
 * Holds the state of a chat image preview window: the sender name, the file list and the index of
 * the visible file. Each is kept in a private MutableStateFlow seeded from the constructor and
 * exposed as a read-only StateFlow. After creation, only the index is changed, through
 * updateIndex.
 */
package so.rework.app.ui.windows

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.model.AppWindowClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.base.BaseAppWindowComponent

class DefaultChatImagePreviewerWindowComponent(
    appRouter: AppRouter,
    componentContext: ComponentContext,
    appWindowClass: AppWindowClass,
    senderName: String,
    files: List<ChatFileEntity>,
    visibleIndex: Int
) : ChatImagePreviewerWindowComponent, BaseAppWindowComponent(appRouter, componentContext, appWindowClass) {

    private val _senderName = MutableStateFlow(senderName)
    override val senderName: StateFlow<String> = _senderName.asStateFlow()
    
    private val _files = MutableStateFlow(files)
    override val files: StateFlow<List<ChatFileEntity>> = _files.asStateFlow()

    private val _index = MutableStateFlow(visibleIndex)
    override val index: StateFlow<Int> = _index.asStateFlow()

    /**
     * Emits the value as given on the base class's coroutineScope, so collectors see it
     * asynchronously; the StateFlow skips a value equal to the current one.
     */
    override fun updateIndex(value: Int) {
        coroutineScope.launch {
            _index.emit(value)
        }
    }
}
