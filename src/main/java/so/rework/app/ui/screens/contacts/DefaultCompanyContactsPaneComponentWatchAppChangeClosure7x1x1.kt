/*
 * Runs when a sync-automatically event arrives. It rebuilds the personal contact folder list,
 * changing the sync flag only on folders of the event's account, and only if the event's authority
 * is the Android contacts provider. The new list is then emitted back into the component's state
 * flow.
 */
package so.rework.app.ui.screens.contacts

import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import kotlinx.coroutines.CoroutineScope

internal class DefaultCompanyContactsPaneComponentWatchAppChangeClosure7x1x1(
    private val component: DefaultCompanyContactsPaneComponent,
    private val data: EventNotification.UpdateSyncAutomatically,
) : suspend (CoroutineScope) -> Unit {

    // Applies the new sync flag to the contacts folder of the account named in the event
    override suspend fun invoke(scope: CoroutineScope) {
        val id = data.accountId
        val sync = data.sync
        val ct = "com.android.contacts"
        val list = component._personalContactFolders.value
        val update = list.map { account ->
            val accountId = account.accountKey ?: return@map account
            if (accountId == id && ct == data.authority) {
                account.copy(syncAutomatically = sync)
            } else {
                account
            }
        }
        component._personalContactFolders.emit(update)
    }
}
