/*
 * Ignores the coroutine scope it gets and asks the component to restore its selected item.
 */
package so.rework.app.ui.screens.chat.list

import kotlinx.coroutines.CoroutineScope

internal class DefaultChatListComponentItemsClosure2x1(
    private val component: DefaultChatListComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        component.restoreSelectedItem()
    }
}
