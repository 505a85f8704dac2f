/*
 * Runs as a suspend block when the browser asks for a context menu. It copies the link, media,
 * selection and content-type details from the callback params into one WebContextParam and gives
 * it to the component.
 */
package so.rework.app.ui.screens.webchat

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.WebContextParam

internal class WebChatWebViewComponentClosure3x1(
    private val component: WebChatWebViewComponent,
    private val param: ShowContextMenuCallback.Params
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val item = WebContextParam(
            param.linkUrl(),
            param.linkText(),
            param.srcUrl(),
            param.mediaType(),
            param.selectedText(),
            param.contentType()
        )
        component.onSelectionWebItem(item)
    }
}
