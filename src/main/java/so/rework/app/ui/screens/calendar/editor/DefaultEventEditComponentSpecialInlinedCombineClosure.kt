package so.rework.app.ui.screens.calendar.editor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

// Emits whether the event counts as changed each time any of the source flows emits.
class DefaultEventEditComponentSpecialInlinedCombineClosure(
    private val flows: Array<Flow<Any?>>,
    private val component: DefaultEventEditComponent
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // combine emits nothing until every flow in the array has emitted at least once.
        combine(
            *flows
        ) {
            // New events always count as changed. The emitted values are ignored, so the flows
            // only act as triggers for re-checking.
            if (component.isNewEvent) {
                true
            } else {
                component.checkChanged()
            }
        }.collect(collector)
    }
}
