/*
 * Turns a sync-error notification into user feedback. Each Forbidden error publishes a toast with
 * the localized failed-to-update text, aimed at the calendar pane. Every other error type is
 * ignored.
 */
package so.rework.app.ui.screens.calendar

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.failed_to_update
import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.eventbus.SyncErrorType
import kotlinx.coroutines.CoroutineScope
import org.jetbrains.compose.resources.getString

internal class DefaultCalendarPaneComponentShowSyncErrorClosure(
    private val error: EventNotification.SyncErrorNotification,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Several Forbidden entries publish one toast each, and an empty list publishes nothing.
        for (syncError in error.syncErrors) {
            when (syncError.errorType) {
                SyncErrorType.Forbidden -> {
                    // getString suspends while it loads the string resource, so this must run
                    // inside the suspend block.
                    GlobalBroker.publish(
                        EventNotification.ShowToastMessage(
                            getString(Res.string.failed_to_update),
                            ScreenType(AppPane.CalendarPane),
                        )
                    )
                }

                else -> {
                }
            }
        }
    }
}
