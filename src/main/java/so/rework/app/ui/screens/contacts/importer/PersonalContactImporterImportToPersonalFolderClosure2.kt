package so.rework.app.ui.screens.contacts.importer

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.import_completed
import app.rendavan.desktop.desktop.generated.resources.import_failed
import app.rendavan.desktop.desktop.generated.resources.import_skipped
import app.rendavan.desktop.desktop.generated.resources.import_succeeded

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.domain.model.AppPane
import com.ninefolders.hd3.domain.model.ScreenType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.compose.resources.getString

/** Builds the import summary message and shows it as a toast in the contacts pane. */
internal class PersonalContactImporterImportToPersonalFolderClosure2(
    private val successCount: AtomicReference<Int?>,
    private val failedCount: AtomicReference<Int?>,
    private val skippedCount: AtomicReference<Int?>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Counts are read when the toast is built, so they reflect whatever was stored by then.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val msg = buildString {
            append(getString(Res.string.import_completed))
            append(getString(Res.string.import_succeeded, successCount.get() ?: 0))
            // Failed and skipped parts appear only when their count is above zero. For example,
            // success 5, failed 0, skipped 2 gives completed, succeeded(5), then ", " and
            // skipped(2).
            if (failedCount.get()!! > 0) append(", " + getString(Res.string.import_failed, failedCount.get() ?: 0))
            if (skippedCount.get()!! > 0) append(", " + getString(Res.string.import_skipped, skippedCount.get() ?: 0))
        }
        // Targets the contacts pane so the toast shows there.
        GlobalBroker.publish(
            EventNotification.ShowToastMessage(
                msg,
                ScreenType(AppPane.ContactsPane)
            )
        )
    }
}
