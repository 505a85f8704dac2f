package so.rework.app.ui.screens.compose.component.editor

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Waits briefly, blocks focus clearing again and then requests focus for the editor.
internal class OxOkEditorOxOkEditorClosure3x1x1(
    private val canClearFocus: MutableState<Boolean>,
    private val focusRequester: MutableState<FocusRequester>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(150)
        // The flag is set before requestFocus, so anything reading it during the resulting focus
        // change already sees clearing blocked.
        canClearFocus.value = false
        focusRequester.value.requestFocus()
    }
}
