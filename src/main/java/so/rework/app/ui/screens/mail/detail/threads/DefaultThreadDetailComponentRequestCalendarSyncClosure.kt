package so.rework.app.ui.screens.mail.detail.threads

import android.os.Bundle
import android.provider.CalendarContract
import com.ninefolders.hd3.domain.model.virtual.Account
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator

/** After a meeting answer, asks for the account's calendar to be synced so the event shows up. */
internal class DefaultThreadDetailComponentRequestCalendarSyncClosure(
    private val account: Account,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            // Runs on IO with empty extras, for the calendar authority only.
            ServiceLocator.syncStateRepository.requestSync(account.getSystemAccount(), CalendarContract.AUTHORITY, Bundle())
        }
    }
}
