/*
 * Builds the mail-compose window on top of AppWindow by giving it a factory that creates a
 * DefaultComposeComponent for each lifecycle, with an attachment handler bound to the argument's
 * account and the Compose window class. view() draws the window through delegate, centred at the
 * theme's initial size and titled from the compose type. A close request first asks the root
 * component whether anything changed: if so it shows a save, discard or cancel dialog, otherwise
 * it runs confirmCloseWindow in a coroutine. A send shortcut calls sendMail only while the router
 * reports this window active.
 */
package so.rework.app.ui.windows

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.cancel
import app.rendavan.desktop.desktop.generated.resources.compose_save_draft_message
import app.rendavan.desktop.desktop.generated.resources.compose_save_draft_title
import app.rendavan.desktop.desktop.generated.resources.discard
import app.rendavan.desktop.desktop.generated.resources.error
import app.rendavan.desktop.desktop.generated.resources.save
import app.rendavan.desktop.webview.WebViewEngine
import com.arkivanov.decompose.DefaultComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.ScreenType
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import so.rework.app.extension.resString
import so.rework.app.system.OS
import so.rework.app.system.currentOs
import so.rework.app.ui.components.dialogs.OxAlertDialog
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DrawableValue
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.attachments.DefaultAttachmentActionComponent
import so.rework.app.ui.screens.compose.ComposeComponent
import so.rework.app.ui.screens.compose.DefaultComposeComponent
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.windowSize

/**
 * The factory lambda captures argument, so the component and its attachment handler both take the
 * account id and compose arguments given to this window.
 */
class ComposeWindow(
    private val webViewEngine: WebViewEngine,
    appRouter: AppRouter,
    val argument: ComposeWindowArg
) : AppWindow<ComposeComponent>(
    appRouter,
    { lifecycle ->
        DefaultComposeComponent(
            componentContext = DefaultComponentContext(lifecycle),
            appRouter = appRouter,
            webViewEngine = webViewEngine,
            arg = argument,
            windowClass = AppWindowClass.Compose,
            attachmentActionHandler = DefaultAttachmentActionComponent(
                accountId = argument.accountId,
                appRouter = appRouter,
                screenType = ScreenType(windowClass = AppWindowClass.Compose)
            )
        )
    }
) {
    // Passes the check straight to the root component, so callers can match a draft id to an open
    // compose window.
    fun isSameDraftId(draftId: Long) = rootComponent.isSameDraftId(draftId)

    @Composable
    override fun view() {
        val windowTitle = stringResource(argument.composeType.resString())
        // This flag is set only when a close request finds changes, and it is cleared only by the
        // dialog's dismiss callback. It survives recomposition through remember.
        var isShowClosePopup by remember { mutableStateOf(false) }
        val windowState = rememberWindowState(
            position = WindowPosition.Aligned(Alignment.Center),
            size = RendaVanTheme.windowSize.composeWindowInitSize
        )
        // Coroutines launched here are tied to this composition and are cancelled when view leaves
        // it.
        val scope = rememberCoroutineScope()

        delegate.view(
            title = windowTitle,
            minimumWindowSize = RendaVanTheme.windowSize.composeWindowMinSize,
            windowState = windowState,
            onCloseRequest = {
                if (rootComponent.isChange()) {
                    // No close call runs on this branch. The window stays open, and the dialog
                    // appears in content on the next recomposition.
                    isShowClosePopup = true
                } else {
                    scope.launch {
                        confirmCloseWindow(this@ComposeWindow)
                    }
                }
            },
            onWindowKeyEvent = { event ->
                // Cmd+Enter on macOS or Ctrl+Enter on Windows sends the mail
                val isMetaEnterKey = (event.isMetaPressed && currentOs == OS.MAC ||
                        event.isCtrlPressed && currentOs == OS.WINDOWS)
                        && event.key == Key.Enter
                        && event.type == KeyEventType.KeyDown
                if (isMetaEnterKey) {
                    // && binds tighter than ||, so the shortcut is (Meta and macOS) or (Ctrl and
                    // Windows), and then Enter on key down. For example, Ctrl+Enter on macOS or
                    // any combination on Linux gives false. The active check stops a background
                    // window from sending. Returning false leaves the event unconsumed.
                    if (appRouter.isWindowActive(this@ComposeWindow)) {
                        rootComponent.sendMail()
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            },
            content = {
                Surface(Modifier) {
                    ComposeWindowContent(this@ComposeWindow)
                }

                if (isShowClosePopup) {
                    // remember keeps one lambda instance across recompositions, so the dialog
                    // receives a stable callback.
                    val onDismiss = remember {
                        {
                            isShowClosePopup = false
                        }
                    }
                    // The dialog is composed only while the flag is true, so clearing it removes
                    // the dialog.
                    showDismissDialog(onDismiss)
                }
            }
        )
    }

    @Composable
    fun showDismissDialog(onDismissRequest: () -> Unit) {
        // This is a separate scope owned by the dialog's composition, and the button handlers
        // launch their suspend calls in it.
        val scope = rememberCoroutineScope()

        // The positive button (save) maps to onOkPressed and the natural button (discard) maps to
        // onNeutralPressed. The negative button (cancel) gets no handler here.
        OxAlertDialog(
            state = DialogInfo(
                title = StringValue(resId = Res.string.compose_save_draft_title),
                message = StringValue(resId = Res.string.compose_save_draft_message),
                icon = DrawableValue(Res.drawable.error, RendaVanTheme.colorScheme.dialogWaringIconTint, null),
                positive = Res.string.save,
                negative = Res.string.cancel,
                natural = Res.string.discard,
            ),
            onDismissRequest = onDismissRequest,
            onOkPressed = {
                scope.launch {
                    // Runs only from the save button, which is reachable only after a close
                    // request found changes.
                    saveAndClose(this@ComposeWindow)
                }
            },
            onNeutralPressed = {
                scope.launch {
                    // The discard path hands this window to discardAndClose, the same way the save
                    // path uses saveAndClose.
                    discardAndClose(this@ComposeWindow)
                }
            },
        )
    }
}
