/*
 * Suspend callback that forwards each search keyword it receives, unchanged, to the chat pane's
 * onSearchKeyword.
 */
package so.rework.app.ui.screens.chat

internal class ChatSearchBarChatSearchBarClosure1x1x2x2(
    private val component: ChatPaneComponent,
) : suspend (String) -> Unit {
    override suspend fun invoke(keyword: String) {
        component.onSearchKeyword(keyword)
    }
}
