/*
 * Connects a ComposeWindow's root component to the UI: one composable renders it with ComposeView,
 * and three suspend helpers end by calling setOpen(false), saving or deleting the draft first
 * where needed.
 */
package so.rework.app.ui.windows

import androidx.compose.runtime.Composable
import so.rework.app.ui.screens.compose.ComposeView

@Composable
internal fun ComposeWindowContent(window: ComposeWindow) {
    ComposeView(window.rootComponent)
}

internal suspend fun confirmCloseWindow(window: ComposeWindow) {
    window.rootComponent.setOpen(false)
}

internal suspend fun saveAndClose(window: ComposeWindow) {
    window.rootComponent.saveDraft(showToast = true)
    window.rootComponent.setOpen(false)
}

internal suspend fun discardAndClose(window: ComposeWindow) {
    // Deletes only when hasDraft() is true, and passes showConfirm = false so no prompt interrupts
    // the close.
    if (window.rootComponent.hasDraft()) {
        window.rootComponent.deleteDraft(showConfirm = false)
    }
    window.rootComponent.setOpen(false)
}
