package so.rework.app.ui.screens.account.setup.oauth.webview

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.WebContextParam

/**
 * Extracts the context menu details from a [ShowContextMenuCallback] param and pushes
 * the resulting [WebContextParam] into the component's selection web item.
 */
internal class DefaultOAuthWebViewComponentClosure1x1(
    private val component: DefaultOAuthWebViewComponent,
    private val param: ShowContextMenuCallback.Params,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A new WebContextParam is emitted for every context menu request, whether it was opened
        // on a link, media or a selection.
        component._selectionWebItem.emit(
            WebContextParam(
                url = param.linkUrl(),
                linkText = param.linkText(),
                sourceUrl = param.srcUrl(),
                mediaType = param.mediaType(),
                selectionText = param.selectedText(),
                contentTypes = param.contentType(),
            )
        )
    }
}
