/*
 * Selects or clears every conversation in the list. False delegates to clearSelections. True
 * clears any child selections, collapses the expanded item, adds all current conversations to the
 * selection set, and then redraws without progress.
 */
package so.rework.app.ui.screens.mail.list

import kotlinx.coroutines.CoroutineScope

import so.rework.app.extension.clearChildSelectionIfNeed

internal class DefaultMailListComponentSetAllSelectedClosure(
    private val isAll: Boolean,
    private val component: DefaultMailListComponent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!isAll) {
            component.clearSelections()
        } else {
            component.conversationSelectionSet.clearChildSelectionIfNeed()
            component._expandViewId.emit(null)

            component.conversationSelectionSet.putAll(component.conversations)
            // The redraw runs after the selection set is filled.
            component.invalidateList(
                showProgress = false
            )

        }
    }
}
