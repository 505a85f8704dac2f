/*
 * Closures for the EML viewer. The detail action hands back the message already read from the
 * file, whatever id it is asked for. The main closure creates a browser for the message body and
 * ties the browser's closing to the component's lifecycle. It then turns the argument's URI or
 * path into a file, imports it through the EML manager, loads the resulting message and activates
 * the detail slot on the main thread. Any failure along the way logs and stops, leaving the slot
 * empty.
 */
package so.rework.app.ui.screens.mail.viwer

import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.virtual.ConversationMessage
import java.io.File
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.mail.detail.viewmessage.ConversationDetailAction
import so.rework.app.ui.windows.EmlViewerWindowArg

/** The EML viewer's message is the one read from its file. */
internal class DefaultEmlViewerComponentDetailSlotClosure1x1(
    private val config: EmlViewerArg,
) : ConversationDetailAction {
    /**
     * The messageId is ignored; the message comes from the config.
     */
    override suspend fun load(messageId: Long): ConversationMessage = config.conversationMessage
}

/** Opens a browser for the body, reads the .eml file and shows its message. */
internal class DefaultEmlViewerComponentClosure(
    private val engine: WebViewEngine,
    private val component: DefaultEmlViewerComponent,
    private val argument: EmlViewerWindowArg,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The browser may be null; loading the file goes ahead either way.
        val browser = engine.newBrowser()
        component.browser = browser
        if (browser != null) {
            // A component destroyed while the browser was being created has its browser closed
            // here and now, without waiting on a destroy callback.
            if (component.lifecycle.state == Lifecycle.State.DESTROYED) {
                engine.closeBrowser(browser)
            } else {
                component.lifecycle.subscribe(object : Lifecycle.Callbacks {
                    override fun onDestroy() {
                        engine.closeBrowser(browser)
                    }
                })
            }
        }

        // "file:" URIs are converted through URI, so "file:/tmp/a.eml" becomes /tmp/a.eml;
        // anything else is used as a plain path, and a null URI gives no file.
        val file = argument.emlFileUri?.let { uri ->
            if (uri.startsWith("file:")) File(URI(uri)) else File(uri)
        }
        // A missing file or a directory stops here, so the view keeps its spinner.
        if (file == null || !file.isFile) {
            LogTimber.w("eml file not found: %s", argument.emlFileUri)
            return
        }

        // Any exception from importing or from the lookup is logged and ends the closure, as does
        // a null message.
        val message = try {
            val messageId = ServiceLocator.emlManager.openEml(file, argument.accountId)
            component.conversationRepository.getMessageFromFile(messageId)
        } catch (e: Exception) {
            LogTimber.wtf(e)
            null
        } ?: return

        // Slot navigation runs on the main thread.
        withContext(Dispatchers.Main) {
            component.detailNavigation.activate(EmlViewerArg(argument.accountId, message))
        }
    }
}
