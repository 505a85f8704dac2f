/*
 * Collects date format options; each emission while the owner is ready triggers
 * onDateTimeFormatChanged, and earlier emissions are ignored.
 */
package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.domain.model.DateFormatOption

import kotlinx.coroutines.flow.FlowCollector

internal class ThreadViewWebComponentClosure3x1(
    private val owner: ThreadViewWebComponent
) : FlowCollector<DateFormatOption> {
    override suspend fun emit(value: DateFormatOption) {
        if (!owner.isReady) return
        owner.onDateTimeFormatChanged()
    }
}
