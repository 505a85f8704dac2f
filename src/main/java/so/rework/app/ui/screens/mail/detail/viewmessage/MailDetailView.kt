/*
 * Draws one mail message: a header with subject, sensitivity mark, fit-to-window toggle and
 * overflow menu, then a sender line, optional AI summary controls, attachments and a browser area
 * showing the HTML the component supplies. MailDetailView collects the component's state flows and
 * keeps the local UI state. DefaultCallbacks wires the browser so that right-clicks fill the
 * context-menu selection and wheel scrolls feed a shared flow. That flow is debounced and handed
 * back to the component. FindBar and MoreMenu call the component for search, saving and read
 * state.
 */
package so.rework.app.ui.screens.mail.detail.viewmessage

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ai_action_summarize
import app.rendavan.desktop.desktop.generated.resources.mark_as_read
import app.rendavan.desktop.desktop.generated.resources.mark_as_unread
import app.rendavan.desktop.desktop.generated.resources.save
import app.rendavan.desktop.desktop.generated.resources.saved
import app.rendavan.desktop.desktop.generated.resources.show_original_size
import app.rendavan.desktop.desktop.generated.resources.hide_summary
import app.rendavan.desktop.desktop.generated.resources.previous
import app.rendavan.desktop.desktop.generated.resources.next
import app.rendavan.desktop.desktop.generated.resources.close
import app.rendavan.desktop.desktop.generated.resources.more_options
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback
import com.teamdev.jxbrowser.browser.callback.ShowContextMenuCallback
import com.teamdev.jxbrowser.dom.event.EventType
import com.teamdev.jxbrowser.dom.event.WheelEvent
import com.teamdev.jxbrowser.event.Observer
import com.teamdev.jxbrowser.js.JsObject
import com.teamdev.jxbrowser.navigation.event.LoadFinished
import io.github.vinceglb.filekit.compose.rememberFileSaverLauncher
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource
import so.rework.app.extension.toNullable
import so.rework.app.ui.components.contextmenu.OxContextMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.components.edittext.OxTextField
import so.rework.app.ui.components.snackbar.OxSnackbarHostState
import so.rework.app.ui.model.MessageBodyScroll
import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.screens.attachments.AttachmentsInfoView
import so.rework.app.ui.screens.attachments.AttachmentsView
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.base.view.UserProgressDialogView

// The snackbar and icons drawn here are the first commit's ComposableSingletons$MailDetailViewKt lambdas:
// MailDetailSnackbar (ComposableSingletonsMailDetailViewKt1), MoreMenuIcon (ComposableSingletonsMailDetailViewKt2),
// MaximizeIcon (ComposableSingletonsMailDetailViewKt3), ChevronUpIcon (ComposableSingletonsMailDetailViewKt4),
// ChevronDownIcon (ComposableSingletonsMailDetailViewKt5), CloseIcon (ComposableSingletonsMailDetailViewKt6),
// ExpandChevronIcon (ComposableSingletonsMailDetailViewKt7), SensitivityIcon (ComposableSingletonsMailDetailViewKt10).

/**
 * One message (the message viewer's EML file): its subject, sender and date, the find bar, the AI summary, its file
 * attachments (info bar and tiles), and the browser showing the message page the component builds, with the page's context menu.
 */
@Composable
fun MailDetailView(component: MailDetailComponent, modifier: Modifier = Modifier) {
    val conversation by component.conversation.collectAsState()
    val subject by component.subject.collectAsState()
    val attachments by component.attachments.collectAsState()
    val searchType by component.searchType.collectAsState()
    val findResult by component.findResult.collectAsState()
    val aiProgress by component.aiProgress.collectAsState()
    val isOptimizeEnabled by component.isOptimizeEnabled.collectAsState()
    // Kept as a State rather than delegated, because the summary closure receives the State
    // itself.
    val feedbackState = component.aiFeedBack.collectAsState()
    val aiShowSummary = remember { mutableStateOf(false) }
    val showLoadingView = remember { mutableStateOf(true) }
    val selectionWebItem = remember { mutableStateOf<WebContextParam?>(null) }
    // Remembered so the wheel listener and the collector below share one flow across
    // recompositions; with no replay, values emitted before the collector starts are lost.
    val scrollBody = remember { MutableSharedFlow<MessageBodyScroll>() }
    val snackbarHostState = remember { OxSnackbarHostState() }
    val scope = rememberCoroutineScope()
    val browser = component.browser

    // Resolved during composition, because the saver callback runs outside it and cannot call
    // stringResource.
    val savedMessage = stringResource(Res.string.saved)
    // The snackbar appears only when the launcher returns a file; a null result shows nothing.
    val saveAsPicker = rememberFileSaverLauncher { file ->
        if (file != null) scope.launch { snackbarHostState.showSnackbar(isError = false, toastAction = null, message = savedMessage) }
    }

    // Browser setup and page loading happen only when the component has a browser; without one,
    // the body area stays empty.
    if (browser != null) {
        DefaultCallbacks(browser, showLoadingView, selectionWebItem, scrollBody)
        // Keyed on the browser and the HTML, so the page reloads only when either changes; null
        // HTML keeps the current page.
        LaunchedEffect(browser, conversation?.conversation) {
            val html = conversation?.conversation ?: return@LaunchedEffect
            // A closed browser is skipped, and so is an absent main frame.
            if (!browser.isClosed) browser.mainFrame().ifPresent { it.loadHtml(html) }
        }
    }

    // debounce keeps only the last value of a burst: five wheel events 50 ms apart pass on only
    // the fifth, 200 ms after it. distinctUntilChanged then drops a value equal to the one before.
    LaunchedEffect(component) {
        scrollBody.debounce(200.milliseconds).distinctUntilChanged().collect(MailDetailViewMailDetailViewClosure7x2(component))
    }

    Box(modifier = modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The find bar shows only for the OnlyDetail search type; the match count is null
            // until a find result exists.
            if (searchType == SearchType.OnlyDetail) {
                FindBar(component, findResult?.numberOfMatches())
            }
            Row(modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(text = subject, style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
                // Any sensitivity above 0 shows the mark; a missing conversation counts as 0.
                if ((conversation?.sensitivity ?: 0) > 0) {
                    SensitivityIcon()
                }
                if (isOptimizeEnabled) {
                    TextButton(onClick = { component.disabledAutoFit() }) { MaximizeIcon(); Text(stringResource(Res.string.show_original_size)) }
                }
                // The saved message's content, name, extension and starting folder go to the file
                // saver.
                MoreMenu(component, onSave = { file -> saveAsPicker.launch(file.content, file.name, file.extension, file.initDir) })
            }
            // With a non-blank display name N and address A this reads "N <A>", with no address
            // just N, and otherwise the raw from field.
            val sender = conversation?.fromDisplayName?.takeIf { it.isNotBlank() }?.let { name ->
                conversation?.fromAddress?.address?.let { "$name <$it>" } ?: name
            } ?: conversation?.from
            // The date is added only once a conversation exists; null parts are dropped, so a
            // single part appears without a separator.
            Text(
                text = listOfNotNull(sender, component.messageDate.takeIf { conversation != null }).joinToString("  ·  "),
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            )
            if (component.showAi) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Summarizing runs in a closure that gets aiShowSummary; hiding below only
                    // clears the flag.
                    TextButton(onClick = { scope.launch(block = MailDetailViewMailDetailViewClosure4x1x6x1(component, aiShowSummary)) }) {
                        Text(stringResource(Res.string.ai_action_summarize))
                    }
                    if (aiShowSummary.value) {
                        TextButton(onClick = { aiShowSummary.value = false }) { ExpandChevronIcon(); Text(stringResource(Res.string.hide_summary)) }
                    }
                }
            }
            // aiProgress drives its own bar, separate from the page-loading bar further down.
            AnimatedVisibility(visible = aiProgress) { LinearProgressIndicator(modifier = Modifier.fillMaxWidth()) }
            // The summary panel needs a message, so it is not built while the conversation is
            // null, even when aiShowSummary is true.
            conversation?.let { message ->
                AnimatedVisibility(visible = aiShowSummary.value, content = MailDetailViewMailDetailViewClosure4x1x8x2(message, feedbackState, component))
            }
            AttachmentsInfoView(
                attachments = attachments,
                onSaveAll = { scope.launch { attachments.forEach { component.onAttachmentDownload(it) } } },
                onSaveAllToCloud = null,
            )
            AttachmentsView(component, attachments, component.screenType)
            // Starts shown; only the bridge callback built with this state in DefaultCallbacks can
            // change it.
            if (showLoadingView.value) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                if (browser != null) {
                    // The popup reads selectionWebItem, which the browser's context-menu callback
                    // sets on each right-click.
                    OxContextMenu(
                        modifier = Modifier.fillMaxSize(),
                        popupContents = MailDetailViewMailDetailViewClosure6x1x1x7x1x1(browser, selectionWebItem, scope, component),
                        content = MailDetailViewMailDetailViewClosure6x1x1x7x1x2(browser),
                    )
                }
            }
        }
        // Drawn only while the host holds data, pinned to the bottom centre over the content.
        snackbarHostState.currentSnackbarData?.let { data ->
            Box(modifier = Modifier.align(Alignment.BottomCenter)) { MailDetailSnackbar(data) }
        }
    }

    UserActionDialogView(component)
    UserProgressDialogView(component)
}

/** The find bar: the word to find in the message, previous and next match, and close. */
@Composable
private fun FindBar(component: MailDetailComponent, matches: Int?) {
    // Kept here rather than in the component, so the word survives recomposition but resets when
    // the find bar leaves the screen.
    var word by remember { mutableStateOf(TextFieldValue("")) }
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        OxTextField(
            value = word,
            onValueChange = {
                word = it
                component.findingText(it.text, false)
            },
            modifier = Modifier.weight(1f),
            singleLine = true,
        )
        if (matches != null) Text("$matches")
        TextButton(onClick = { component.findingText(word.text, true) }) { ChevronUpIcon(); Text(stringResource(Res.string.previous)) }
        TextButton(onClick = { component.findingText(word.text, false) }) { ChevronDownIcon(); Text(stringResource(Res.string.next)) }
        TextButton(onClick = { component.findingFinish() }) { CloseIcon(); Text(stringResource(Res.string.close)) }
    }
}

/** The overflow menu: save the message as an EML file, mark it read or unread. */
@Composable
private fun MoreMenu(component: MailDetailComponent, onSave: (so.rework.app.ui.screens.mail.detail.threads.SaveAsFile) -> Unit) {
    var expanded by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Counts as unread when there is no conversation or its read flag is null, so the item then
    // offers mark as read.
    val read = component.conversation.collectAsState().value?.read == true
    Box {
        TextButton(onClick = { expanded = true }) { MoreMenuIcon(); Text(stringResource(Res.string.more_options)) }
        OxDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            OxDropdownMenuItem(
                text = stringResource(Res.string.save),
                onClick = {
                    expanded = false
                    scope.launch { component.onSaveAsEML()?.let(onSave) }
                },
            )
            OxDropdownMenuItem(
                text = stringResource(if (read) Res.string.mark_as_unread else Res.string.mark_as_read),
                onClick = {
                    expanded = false
                    component.onMarkAsReadOrUnread()
                },
            )
        }
    }
}

/**
 * Sets up the browser for one message page: the page's bridge (its height and when its content is ready, which is
 * also when the page has finished loading), what was right-clicked for the context menu, and the wheel events for
 * the body-scroll tracking.
 */
@Composable
private fun DefaultCallbacks(
    browser: Browser,
    showLoadingView: MutableState<Boolean>,
    selectionWebItem: MutableState<WebContextParam?>,
    scrollBody: MutableSharedFlow<MessageBodyScroll>,
) {
    val scope = rememberCoroutineScope()
    // Keyed on the browser, so a new browser gets fresh callbacks and the old load subscription is
    // dropped.
    DisposableEffect(browser) {
        // A closed browser gets no callbacks, but DisposableEffect still requires an onDispose to
        // be returned.
        if (browser.isClosed) return@DisposableEffect onDispose { }
        val callback = MailDetailViewMailDetailViewDefaultCallbacksClosure8x1x2x1(showLoadingView)
        // On each wheel event, the listener reads scroll position and height from the page, then
        // emits in a coroutine because emit suspends.
        val wheelListener = Observer<com.teamdev.jxbrowser.dom.event.Event> { event ->
            if (event is WheelEvent) {
                val frame = browser.mainFrame().toNullable()
                val scrollTop = frame?.executeJavaScript<Double>("window.document.scrollingElement.scrollTop")
                val scrollHeight = frame?.executeJavaScript<Double>("window.document.scrollingElement.scrollHeight")
                // Missing values become 0 and doubles are truncated: scrollTop 120.6 and deltaY
                // 53.0 give MessageBodyScroll(120, 53, height).
                scope.launch { scrollBody.emit(MessageBodyScroll(scrollTop?.toInt() ?: 0, event.deltaY().toInt(), scrollHeight?.toInt() ?: 0)) }
            }
        }
        // The bridge is put on window each time a frame's scripts are injected, before the page's
        // own code runs; proceed lets loading continue.
        browser.set(InjectJsCallback::class.java, InjectJsCallback { params ->
            params.frame().executeJavaScript<JsObject>("window")?.putProperty("mailBridge", MailJsBridge(callback))
            InjectJsCallback.Response.proceed()
        })
        browser.set(ShowContextMenuCallback::class.java, ShowContextMenuCallback { params, action ->
            selectionWebItem.value = WebContextParam(params.linkUrl(), params.linkText(), params.srcUrl(), params.mediaType(), params.selectedText())
            action.close()
        })
        // The listener is attached after each load because each load brings a new document
        // element. The same event reports the content ready through the bridge callback.
        val loadFinished = browser.navigation().on(LoadFinished::class.java) {
            browser.mainFrame().toNullable()?.document()?.toNullable()?.documentElement()?.toNullable()
                ?.addEventListener(EventType.WHEEL, wheelListener, false)
            callback.onContentReady()
        }
        // Unsubscribing stops wheel listeners from being attached to pages loaded after this view
        // has left.
        onDispose { loadFinished.unsubscribe() }
    }
}
