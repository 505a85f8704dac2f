/*
 * Keeps the browser in step with the component. Each new page value is loaded, and a load-finished
 * listener, held while the browser stays in composition, launches a focus step on the
 * composition's scope. That step receives the same focus requester and canClearFocus holders the
 * surrounding box uses, so the box and the step share focus state.
 */
package so.rework.app.ui.screens.compose.component.editor

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.windowsizeclass.LocalWindowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import com.teamdev.jxbrowser.navigation.event.LoadFinished
import com.teamdev.jxbrowser.view.compose.BrowserView
import kotlinx.coroutines.launch

/**
 * The message body editor: the editor page [component] names, loaded into its browser; once the page has loaded
 * the editor takes the focus.
 */
@Composable
fun OxOkEditor(component: OkEditorComponent, modifier: Modifier = Modifier) {
    val scope = rememberCoroutineScope()
    val page by component.localFile.collectAsState()
    val canClearFocus = remember { mutableStateOf(true) }
    // Held in state, so the launched step works with the very requester the box attaches.
    val focusRequester = remember { mutableStateOf(FocusRequester()) }

    // Keyed on page, so each new value is loaded once and a null value is skipped.
    LaunchedEffect(page) {
        page?.let { component.browser.navigation().loadUrl(it) }
    }

    // Keyed on the browser, so a new browser gets its own listener; the subscription is handed to
    // the dispose closure.
    DisposableEffect(component.browser) {
        val loadFinished = component.browser.navigation().on(LoadFinished::class.java) {
            scope.launch(block = OxOkEditorOxOkEditorClosure3x1x1(canClearFocus, focusRequester))
        }
        OxOkEditorOxOkEditorLambdaInlinedOnDisposeClosure23x1(loadFinished)
    }

    // focusRequester comes before focusable so that it targets this box's focus node. Any loss of
    // focus sets canClearFocus back to true.
    Box(
        modifier
            .focusRequester(focusRequester.value)
            .onFocusChanged { if (!it.hasFocus) canClearFocus.value = true }
            .focusable()
    ) {
        BrowserView(
            windowScope = LocalWindowScope.current,
            browser = component.browser,
            modifier = Modifier.fillMaxSize(),
        )
    }
}
