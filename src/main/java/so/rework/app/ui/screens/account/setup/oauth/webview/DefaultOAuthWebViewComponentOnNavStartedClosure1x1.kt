package so.rework.app.ui.screens.account.setup.oauth.webview

import kotlinx.coroutines.CoroutineScope

/**
 * Reports an empty result to the argument's callback and closes the window.
 */
internal class DefaultOAuthWebViewComponentOnNavStartedClosure1x1(
    private val component: DefaultOAuthWebViewComponent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Null values and 0L report that no result was produced; the window closes after the
        // callback returns.
        component.argument.callback.invoke(null, null, 0L, null)

        component.setOpen(false)
    }
}
