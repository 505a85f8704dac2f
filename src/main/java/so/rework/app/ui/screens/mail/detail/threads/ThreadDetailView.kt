/*
 * Builds a thread's detail from two sources. The component gives the reading pane, navigation
 * state and dialogs. Its web component gives the browser plus the loading, focus, selection, save
 * and file-error flows. File errors become a snackbar and are cleared as soon as they are read,
 * and save requests go to a file saver.
 */
package so.rework.app.ui.screens.mail.detail.threads

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.attachment_not_file
import app.rendavan.desktop.desktop.generated.resources.previous_email
import app.rendavan.desktop.desktop.generated.resources.next_email
import org.jetbrains.compose.resources.stringResource
import com.ninefolders.hd3.domain.model.ReadingPane
import io.github.vinceglb.filekit.compose.rememberFileSaverLauncher
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import so.rework.app.ui.components.contextmenu.OxContextMenu
import so.rework.app.ui.components.snackbar.OxSnackbarHostState
import so.rework.app.ui.model.globalfocus.LocalFocusObserver
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.base.view.UserProgressDialogView

/**
 * The thread view: the browser showing the thread page its web component builds from the conversation's messages,
 * with the page's context menu, a loading bar, previous/next buttons when the list is hidden, a toast when a file
 * cannot be opened, the save-as picker for what the page saves, and the component's dialogs.
 */
@Composable
fun ThreadDetailView(component: ThreadDetailComponent, modifier: Modifier = Modifier) {
    val webComponent = component.webComponent
    val browser = webComponent.browser
    val coroutineScope = rememberCoroutineScope()
    val focusObserver = LocalFocusObserver.current
    val focusManager = LocalFocusManager.current
    // Shared by the pressed-web-view effect and the browser content, so both work with the same
    // requester.
    val webviewFocus = remember { FocusRequester() }
    val pressedWebView = webComponent.pressedWebView.collectAsState()
    val selectionWebItem = webComponent.selectionWebItem.collectAsState()
    val loading by webComponent.loadingState.collectAsState()
    val errorOpenFile by webComponent.errorOpenFile.collectAsState()
    val readingPane by component.readingPane.collectAsState()
    val isPreviousMessageEnabled by component.isPreviousMessageEnabled.collectAsState()
    val isNextMessageEnabled by component.isNextMessageEnabled.collectAsState()
    val navigationIndicator by component.navigationIndicator.collectAsState()
    val snackbarHostState = remember { OxSnackbarHostState() }

    // Called on every composition of the view, so the save launcher and its collector live as long
    // as the view does.
    SaveAsPicker(webComponent)

    // Keyed on the error value, so a new value restarts the effect and cancels the previous run.
    // Clearing first means the same error is not shown again when the view recomposes.
    LaunchedEffect(errorOpenFile) {
        val attachment = errorOpenFile ?: return@LaunchedEffect
        webComponent.clearErrorOpenFile()
        // An attachment without a name appears with an empty name in the message.
        snackbarHostState.showSnackbar(
            isError = true,
            toastAction = null,
            message = getString(Res.string.attachment_not_file, attachment.name.orEmpty()),
        )
    }

    Box(modifier = modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The navigation row appears only in the NoSplit pane, where the list is hidden beside
            // an open thread.
            if (readingPane == ReadingPane.NoSplit) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The position counter shows only when the indicator is valid.
                    if (navigationIndicator.isValid()) {
                        Text("${navigationIndicator.current} / ${navigationIndicator.total}")
                    }
                    // The words beside the arrows are read here: a lambda that captures nothing would be a second
                    // ComposableSingletons$ThreadDetailViewKt next to the first commit's.
                    val previousWord = stringResource(Res.string.previous_email)
                    val nextWord = stringResource(Res.string.next_email)
                    // Each button is enabled from its own component flag, and taps call the
                    // component's page methods.
                    TextButton(
                        onClick = { component.previousPage() },
                        enabled = isPreviousMessageEnabled,
                    ) { `ComposableSingletons$ThreadDetailViewKt`.lambda_3(this); Text(previousWord) }
                    TextButton(
                        onClick = { component.nextPage() },
                        enabled = isNextMessageEnabled,
                    ) { `ComposableSingletons$ThreadDetailViewKt`.lambda_4(this); Text(nextWord) }
                }
            }
            // Shown while the web component's loading flag is true.
            AnimatedVisibility(visible = loading, content = `ComposableSingletons$ThreadDetailViewKt`.lambda_2)
            // Weight 1 gives the page all the height left under the navigation row and loading
            // bar.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                // Restarts whenever the pressed value changes; the closure also gets the state
                // itself, the focus manager and observer, and the page's focus requester.
                LaunchedEffect(
                    pressedWebView.value,
                    block = ThreadDetailViewThreadDetailViewClosure10x1x2x1(focusObserver, focusManager, webviewFocus, pressedWebView),
                )
                OxContextMenu(
                    modifier = Modifier.fillMaxSize(),
                    popupContents = ThreadDetailViewThreadDetailViewClosure10x1x2x2x1x1(browser, selectionWebItem, coroutineScope, component),
                    content = ThreadDetailViewThreadDetailViewClosure10x1x2x2x1x2(webviewFocus, browser, focusObserver, component, pressedWebView),
                )
            }
        }
        // Drawn after the column inside the outer box, so the current snackbar sits over the
        // bottom of the page.
        snackbarHostState.currentSnackbarData?.let { data ->
            Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                `ComposableSingletons$ThreadDetailViewKt`.lambda_1(data)
            }
        }
    }

    UserActionDialogView(component)
    UserProgressDialogView(component)
}

/** Asks where to save each file the thread page saves (an attachment, the message as EML), and says when it is saved. */
@Composable
private fun SaveAsPicker(webComponent: ThreadViewWebComponent) {
    val coroutineScope = rememberCoroutineScope()
    // A null file means no place was chosen, and nothing is launched.
    val launcher = rememberFileSaverLauncher { file ->
        if (file != null) {
            coroutineScope.launch(block = ThreadDetailViewThreadDetailViewSaveAsPickerClosure1x1(file))
        }
    }
    // Keyed on the web component; each save request it emits opens the saver with its bytes, name,
    // extension and starting folder.
    LaunchedEffect(webComponent) {
        webComponent.saveAsFile.collect { saveAs ->
            launcher.launch(saveAs.content, saveAs.name, saveAs.extension, saveAs.initDir)
        }
    }
}
