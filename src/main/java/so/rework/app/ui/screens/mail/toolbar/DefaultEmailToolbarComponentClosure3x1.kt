package so.rework.app.ui.screens.mail.toolbar

import kotlinx.coroutines.flow.FlowCollector
import so.rework.app.ui.model.MessagePane

/** Rebuilds the toolbar's menus whenever the list/detail selection changes. */
internal class DefaultEmailToolbarComponentClosure3x1(
    private val component: DefaultEmailToolbarComponent,
) : FlowCollector<MessagePane> {
    /**
     * Runs in the collecting coroutine once for each pane the flow emits.
     */
    override suspend fun emit(value: MessagePane) {
        component.invalidateMenus(value)
    }
}
