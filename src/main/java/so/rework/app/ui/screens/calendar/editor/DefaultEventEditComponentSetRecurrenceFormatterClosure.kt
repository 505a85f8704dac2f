/*
 * Builds the human-readable repeat text for a recurrence rule and emits it to the component's
 * repeat-string flow.
 */
package so.rework.app.ui.screens.calendar.editor

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.never

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

internal class DefaultEventEditComponentSetRecurrenceFormatterClosure(
    private val newRrule: String?,
    private val component: DefaultEventEditComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A null or empty rule shows the "never" resource. Otherwise the text comes from
        // component.eventRecurrence and the component's time zone id, not from newRrule itself.
        val repeatString = if (newRrule.isNullOrEmpty()) {
            getString(Res.string.never)
        } else {
            getRepeatString(component.eventRecurrence, null, component.timeZoneId.id)
        }
        component._repeatString.emit(repeatString)
    }
}
