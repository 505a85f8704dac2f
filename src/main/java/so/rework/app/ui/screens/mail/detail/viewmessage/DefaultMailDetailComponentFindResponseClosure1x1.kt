package so.rework.app.ui.screens.mail.detail.viewmessage

import com.teamdev.jxbrowser.search.FindResult
import kotlinx.coroutines.CoroutineScope

/** Keeps the latest in-page search result for the find bar. */
internal class DefaultMailDetailComponentFindResponseClosure1x1(
    private val result: FindResult,
    private val component: DefaultMailDetailComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each result replaces the previous one; the find bar reads its match count.
        component._findResult.emit(result)
    }
}
