/*
 * A suspend callback over a coroutine scope that emits the WebContextParam captured at
 * construction into the component's _selectionWebItem flow.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.WebContextParam

internal class QuickAgentPaneComponentLoadWebViewClosure4x1(
    private val receiver: QuickAgentPaneComponent,
    private val param: WebContextParam
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The same param is emitted on every invocation.
        receiver._selectionWebItem.emit(param)
    }
}
