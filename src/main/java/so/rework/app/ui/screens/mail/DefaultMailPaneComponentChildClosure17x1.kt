/*
 * Suspending callback that has the current mail list child select the given conversation through
 * onSelectByThreadView; nothing happens when no list child exists.
 */
package so.rework.app.ui.screens.mail

import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import kotlinx.coroutines.CoroutineScope

internal class DefaultMailPaneComponentChildClosure17x1(private val component: DefaultMailPaneComponent, private val convId: ConversationItemId) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
                val list = component.children.value.listChild
                list?.instance?.onSelectByThreadView(convId)
    }
}
