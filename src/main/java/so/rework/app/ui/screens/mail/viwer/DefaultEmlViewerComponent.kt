/*
 * Drives the standalone EML viewer window. A single slot, fed by detailNavigation, builds a
 * DefaultMailDetailComponent from each EmlViewerArg config and gives it its own attachment and
 * web-action components and disabled split-view navigation. Initialization builds that slot first
 * and then starts a background block on Dispatchers.IO with the engine, this component and the
 * window argument. Keyboard shortcuts go to whichever detail child is active, and browser is
 * shared state that is read at the moment a child is built.
 */
package so.rework.app.ui.screens.mail.viwer

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

import app.rendavan.desktop.webview.WebViewEngine

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.badoo.reaktive.subject.behavior.BehaviorSubject
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.virtual.Folder
import com.ninefolders.hd3.domain.repository.ConversationRepository
import com.teamdev.jxbrowser.browser.Browser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import so.rework.app.data.ServiceLocator
import so.rework.app.extension.isOsMetaPressed
import so.rework.app.ui.screens.attachments.DefaultAttachmentActionComponent
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.screens.base.component.DefaultWebActionComponent
import so.rework.app.ui.screens.mail.detail.viewmessage.ConversationDetailViewData
import so.rework.app.ui.screens.mail.detail.viewmessage.DefaultMailDetailComponent
import so.rework.app.ui.screens.mail.detail.viewmessage.MailDetailComponent
import so.rework.app.ui.screens.mail.detail.viewmessage.SearchType
import so.rework.app.ui.screens.mail.detail.viewmessage.SplitViewData
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.EmlViewerWindowArg

class DefaultEmlViewerComponent(
    componentContext: ComponentContext,
    appRouter: AppRouter,
    engine: WebViewEngine,
    argument: EmlViewerWindowArg,
    appWindowClass: AppWindowClass
) : BaseAppWindowComponent(appRouter, componentContext, appWindowClass), EmlViewerComponent {

    /**
     * Looked up once from ServiceLocator when the component is constructed.
     */
    internal val conversationRepository: ConversationRepository = ServiceLocator.conversationRepository

    /**
     * The slot factory reads this when it creates a child, so a value assigned later does not
     * reach a detail component that already exists.
     */
    internal var browser: Browser? = null

    /**
     * Starts as null; readers observe it through the read-only currentFolder.
     */
    private val _currentFolder = MutableStateFlow<Folder?>(null)
    override val currentFolder: StateFlow<Folder?> = _currentFolder.asStateFlow()

    /**
     * Activating a config here makes the slot build the detail child from that config.
     */
    internal val detailNavigation = SlotNavigation<EmlViewerArg>()

    override val detailSlot: Value<ChildSlot<*, MailDetailComponent>>

    init {
        // With a null serializer the slot's configuration is not saved for restoration, and with
        // handleBackButton false the slot does not consume back presses.
        detailSlot =
            childSlot(
                source = detailNavigation,
                serializer = null,
                key = "mail-detail",
                handleBackButton = false
            ) { config, childComponentContext ->
                val attachmentComponent =
                    DefaultAttachmentActionComponent(
                        accountId = config.accountId,
                        appRouter = appRouter,
                        screenType = ScreenType(windowClass = appWindowClass)
                    )
                val webActionComponent = DefaultWebActionComponent(
                    appRouter = appRouter,
                    screenType = ScreenType(windowClass = appWindowClass),
                    accountId = config.accountId
                )
                // The conversation data comes from the message alone: a null subject becomes an
                // empty title, threadId is -1L, and there is no current folder.
                DefaultMailDetailComponent(
                    componentContext = childComponentContext,
                    screenType = ScreenType(windowClass = appWindowClass),
                    accountId = config.accountId,
                    conv = ConversationDetailViewData(
                        title = config.conversationMessage.subject ?: "",
                        accountId = config.conversationMessage.accountId,
                        threadId = -1L,
                        currentFolder = null,
                        isJunkFolder = false,
                        conversationDetailAction = DefaultEmlViewerComponentDetailSlotClosure1x1(config),
                    ),
                    // The standalone viewer has no split panes, so these callbacks are no-ops
                    splitViewData = SplitViewData(
                        nextEnabled = { false },
                        previousEnabled = { false },
                        onNext = {},
                        onPrevious = {}
                    ),
                    browser = browser,
                    attachmentComponent = attachmentComponent,
                    webActionComponent = webActionComponent,
                    appRouter = appRouter,
                    onMenuAction = {},
                    panePosition = BehaviorSubject(ReadingPane.Right),
                    openDraft = {}
                )
            }
        // This launches after detailSlot is assigned, so the block runs against an initialized
        // slot; it is given this component as well as the engine and window argument.
        coroutineScope.launch(Dispatchers.IO, block = DefaultEmlViewerComponentClosure(engine, this, argument))
    }

    override fun onShortcut(keyEvent: KeyEvent): Boolean {
        // With no active detail child there is nothing to handle, so the key is reported as not
        // consumed.
        val component = detailSlot.value.child?.instance ?: return false
        when (keyEvent.key) {
            Key.F -> {
                // F counts only with the platform's meta modifier held; a plain F falls through to
                // return false.
                if (keyEvent.isOsMetaPressed) {
                    component.onSearchFromDetail()
                    return true
                }
            }
            Key.Escape -> {
                // Escape is consumed only while a detail-only search is running, which it then
                // finishes; otherwise it falls through.
                if (component.searchType.value == SearchType.OnlyDetail) {
                    component.findingFinish()
                    return true
                }
            }
        }
        // Any other key, or a matched key whose condition failed, is left for other handlers.
        return false
    }
}
