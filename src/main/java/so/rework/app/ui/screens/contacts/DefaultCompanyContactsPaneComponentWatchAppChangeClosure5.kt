/*
 * Handles a sync-failed notification by matching its mailbox type against two specific values and
 * a fallback; no branch runs any statement, so a call returns with no side effect.
 */
package so.rework.app.ui.screens.contacts

import com.ninefolders.hd3.domain.model.eventbus.EventNotification

internal class DefaultCompanyContactsPaneComponentWatchAppChangeClosure5 :
    suspend (EventNotification.SyncFailed) -> Unit {

    override suspend fun invoke(sync: EventNotification.SyncFailed) {
        when (sync.mailboxType) {
            66 -> {
            }

            80 -> {
            }

            else -> {}
        }
    }
}
