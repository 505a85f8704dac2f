package so.rework.app.ui.screens.mail.viwer

import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import kotlinx.coroutines.launch

/** The viewer shows one message at a time: choosing a type needs nothing more. */
internal class DefaultMailViewerComponentControllerClosure1x3 : suspend (List<ConversationItemId>) -> Unit {
    /**
     * Only the count is logged.
     */
    override suspend fun invoke(ids: List<ConversationItemId>) {
        LogTimber.d("viewer type choice: %s", ids.size)
    }
}

/** Marks as read without asking: the viewer holds the message the user opened. */
internal class DefaultMailViewerComponentControllerClosure1x1(
    private val component: DefaultMailViewerComponent,
) : suspend (List<ConversationItemId>, Boolean) -> Boolean {
    /**
     * True for a non-empty list while the viewer is alive. The read flag is not checked.
     */
    override suspend fun invoke(ids: List<ConversationItemId>, read: Boolean): Boolean =
        ids.isNotEmpty() && component.lifecycle.state != Lifecycle.State.DESTROYED
}

/**
 * Only logs the count and the flag.
 */
internal class DefaultMailViewerComponentControllerClosure1x5 : suspend (List<ConversationItemId>, Boolean) -> Unit {
    override suspend fun invoke(ids: List<ConversationItemId>, important: Boolean) {
        LogTimber.d("viewer important read: %s %s", ids.size, important)
    }
}

/** An action removed the message the viewer shows: the window closes. */
internal class DefaultMailViewerComponentDismissParentWindowClosure1x1(
    private val component: DefaultMailViewerComponent,
) : () -> Unit {
    override fun invoke() {
        // Closing is launched on the component's scope, so invoke returns before the window
        // closes.
        component.coroutineScope.launch { component.setOpen(false) }
    }
}

/**
 * Closes the viewer's browser on destroy. A failure is printed and not rethrown, so destroy
 * carries on.
 */
internal class DefaultMailViewerComponentInvokeSuspendInlinedDoOnDestroyClosure1x1(
    private val component: DefaultMailViewerComponent,
    private val engine: WebViewEngine,
) : Lifecycle.Callbacks {
    override fun onDestroy() {
        // Nothing to close when no browser was ever created.
        component.browser?.let { browser ->
            try {
                engine.closeBrowser(browser)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
}

/** The viewer's message was moved to another folder: the window closes. */
internal class DefaultMailViewerComponentMoveDialogComponentClosure1x1(
    private val component: DefaultMailViewerComponent,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        component.setOpen(false)
    }
}
