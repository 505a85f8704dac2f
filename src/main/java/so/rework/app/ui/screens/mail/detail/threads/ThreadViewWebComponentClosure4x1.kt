/*
 * Collects time format options; each emission while the owner is ready triggers
 * onDateTimeFormatChanged, and earlier emissions are ignored.
 */
package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.domain.model.TimeFormatOption

import kotlinx.coroutines.flow.FlowCollector

internal class ThreadViewWebComponentClosure4x1(
    private val owner: ThreadViewWebComponent
) : FlowCollector<TimeFormatOption> {
    override suspend fun emit(value: TimeFormatOption) {
        if (!owner.isReady) return
        owner.onDateTimeFormatChanged()
    }
}
