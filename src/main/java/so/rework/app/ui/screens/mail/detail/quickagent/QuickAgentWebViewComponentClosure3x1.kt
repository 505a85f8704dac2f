/*
 * Implements a suspend function type taking a CoroutineScope, so an instance can run wherever such
 * a block is launched, and copies the context-menu parameters captured at construction into the
 * owner component.
 */
package so.rework.app.ui.screens.mail.detail.quickagent

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.WebContextParam

/**
 * Builds a `WebContextParam` from the context-menu parameters and hands it off
 * to [QuickAgentWebViewComponent.onSelectionWebItem].
 */
internal class QuickAgentWebViewComponentClosure3x1(
    private val owner: QuickAgentWebViewComponent,
    private val param: ShowContextMenuCallback.Params,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is not used here.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val item = WebContextParam(
            url = param.linkUrl(),
            linkText = param.linkText(),
            sourceUrl = param.srcUrl(),
            mediaType = param.mediaType(),
            selectionText = param.selectedText(),
            contentTypes = param.contentType(),
        )

        owner.onSelectionWebItem(item)
    }
}
