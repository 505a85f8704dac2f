/*
 * Emits the given loading state to the component's loading flow only when loadBrowserIsContinue
 * returns true for the allowed folder types and component.
 */
package so.rework.app.ui.screens.chat.list

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.screens.chat.drawer.ChatFolderType

internal class DefaultChatListComponentLoadBrowserUploadLoadingClosure(
    private val component: DefaultChatListComponent,
    private val loadingType: ChatListLoadingState,
    private val allowedFolderTypes: List<ChatFolderType>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (loadBrowserIsContinue(allowedFolderTypes, component)) {
            component._loadingState.emit(loadingType)
        }
    }
}
