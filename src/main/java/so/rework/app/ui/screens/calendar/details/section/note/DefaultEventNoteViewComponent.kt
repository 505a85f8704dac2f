/*
 * Backs an event-note view. It holds the note text, an HTML flag, the attached browser and the
 * current web context-menu target as state flows. Attachment and web actions are forwarded to the
 * injected components by delegation. Construction launches a coroutine in the component's scope
 * that receives the raw note, this component and the web engine. That coroutine can write the
 * internal mutable flows. Link opens pass through a filter before they reach the system browser,
 * and dismissal calls the supplied callback.
 */
package so.rework.app.ui.screens.calendar.details.section.note

import app.rendavan.desktop.webview.WebViewEngine

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.manager.CrashReportManager
import com.teamdev.jxbrowser.browser.Browser

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import so.rework.app.data.ServiceLocator
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.model.MessageBodyScroll
import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.screens.attachments.AttachmentActionComponent
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.WebActionComponent

class DefaultEventNoteViewComponent(
    componentContext: ComponentContext,
    engine: WebViewEngine,
    private val attachmentComponent: AttachmentActionComponent,
    private val webActionComponent: WebActionComponent,
    eventNote: String,
    private val dismiss: () -> Unit
) : BaseComponent(componentContext), EventNoteViewComponent, AttachmentActionComponent by attachmentComponent, WebActionComponent by webActionComponent {
    /**
     * The flag starts false and the note starts empty. Code in this package writes these internal
     * mutable flows, while the UI sees only the read-only views.
     */
    internal val _isHtml = MutableStateFlow(false)
    override val isHtml: StateFlow<Boolean> = _isHtml.asStateFlow()
    internal val _note = MutableStateFlow("")
    override val note: StateFlow<String> = _note.asStateFlow()
    override var browser: Browser? = null

    private val openUrlInBrowserUseCase: OpenUrlInBrowserUseCase =
        OpenUrlInBrowserUseCase(
            openPathInSystemUseCase = OpenPathInSystemUseCase(ServiceLocator.shellManager),
        )

    internal val _selectionWebItem = MutableStateFlow<WebContextParam?>(null)
    override val selectionWebItem: StateFlow<WebContextParam?> = _selectionWebItem.asStateFlow()

    internal val crashReportManager: CrashReportManager = ServiceLocator.crashReportManager
    /**
     * With no replay or buffer, each scroll event goes only to collectors active at emit time, and
     * emit suspends until they take it.
     */
    internal val scrollBodyState = MutableSharedFlow<MessageBodyScroll>()

    init {
        coroutineScope.launch(block = DefaultEventNoteViewComponentClosure(eventNote, this, engine))
    }

    internal fun openUrlInBrowser(destinationUrl: String?) {
        if (destinationUrl == null) return
        if (destinationUrl.startsWith("resources://")) {
            return
        }
        if (destinationUrl.startsWith("tel:")) {
            return
        }
        openUrlInBrowserUseCase(destinationUrl)
    }

    override fun onDismissClicked() {
        dismiss()
    }
}
