/*
 * Launches the chat list's browse work on the component's coroutine scope, and gives each block
 * the folder types its result is valid for.
 */
package so.rework.app.ui.screens.chat.list

import com.ninefolders.hd3.domain.chat.ChatBrowserRepository
import com.ninefolders.hd3.domain.model.chat.TransientChatData
import kotlinx.coroutines.launch
import so.rework.app.ui.screens.chat.drawer.ChatFolderType

// A browse result still counts while the list shows one of the folders it was started for.
internal fun loadBrowserIsContinue(
    allowedFolderTypes: List<ChatFolderType>,
    component: DefaultChatListComponent,
): Boolean = component._currentFolder.value.folderType in allowedFolderTypes

/**
 * Returns at once; the loading state, None by default, is applied inside the launched coroutine.
 */
internal fun loadBrowserUploadLoading(
    component: DefaultChatListComponent,
    allowedFolderTypes: List<ChatFolderType>,
    loadingType: ChatListLoadingState = ChatListLoadingState.None,
) {
    component.coroutineScope.launch(
        block = DefaultChatListComponentLoadBrowserUploadLoadingClosure(component, loadingType, allowedFolderTypes),
    )
}

internal fun loadBrowserUpdateItems(
    component: DefaultChatListComponent,
    itemChanged: (List<TransientChatData>) -> Unit,
    browserRepository: ChatBrowserRepository,
    allowedFolderTypes: List<ChatFolderType>,
) {
    // Hands the callback, the repository and the allowed folder types to the launched block, which
    // applies the item changes.
    component.coroutineScope.launch(
        block = DefaultChatListComponentLoadBrowserUpdateItemsClosure(itemChanged, browserRepository, allowedFolderTypes, component),
    )
}
