/*
 * Maps the browser's context-menu parameters (link URL and text, source URL, media type, selected
 * text) into a WebContextParam. It then emits that value on the owning component's selection flow,
 * and it runs as a coroutine body.
 */
package so.rework.app.ui.screens.calendar.details.section.note

import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback

import kotlinx.coroutines.CoroutineScope

import so.rework.app.ui.model.WebContextParam

// Publishes the context-menu target as the current web selection item.
internal class DefaultEventNoteViewComponentDefaultCallbacksClosure1x3x1(
    private val receiver: DefaultEventNoteViewComponent,
    private val param: ShowContextMenuCallback.Params,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Emitting to a MutableStateFlow never suspends. The new target becomes the current value that
     * selectionWebItem exposes.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        receiver._selectionWebItem.emit(
            WebContextParam(
                url = param.linkUrl(),
                linkText = param.linkText(),
                sourceUrl = param.srcUrl(),
                mediaType = param.mediaType(),
                selectionText = param.selectedText(),
            )
        )
    }
}
