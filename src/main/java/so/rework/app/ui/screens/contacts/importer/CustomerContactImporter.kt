/*
 * Imports a list of contacts into customer contacts one at a time through the manager bridge,
 * reporting progress and running counts through the caller's callbacks. Each contact is converted
 * to an entity and checked for duplicates. When duplicates are found, the import emits a
 * confirmation status and suspends on the channel until the caller sends an action, so the caller
 * must answer each prompt. Success, failure and skip counts build up across the loop. At the end
 * they are shown as a Completed status, a refresh event is published if anything succeeded, and
 * the status is reset.
 */
package so.rework.app.ui.screens.contacts.importer

import cafe.adriel.broker.GlobalBroker
import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.model.mapper.toEntity
import com.ninefolders.hd3.domain.bridge.CustomerContactManagerBridge
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.model.Label
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Contact
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.contacts.DuplicateContact
import so.rework.app.ui.model.contacts.ImportContactStatus
import so.rework.app.ui.model.contacts.ImportDuplicateAction

object CustomerContactImporter {
    private const val TAG = "CustomerContactImporter"

    private fun applyLabelToContact(
        contact: ContactEntity,
        selectedLabel: Label?,
    ) {
        // A null label or one with id 0 leaves the entity's labels unchanged; otherwise its labels
        // are replaced by the single selected label, not appended to.
        if (selectedLabel != null && selectedLabel.id != 0L) {
            contact.labels = listOf(selectedLabel)
        }
    }

    internal suspend fun importToCustomerContacts(
        contacts: List<Contact>,
        selectedLabel: Label?,
        manager: CustomerContactManagerBridge,
        onProgress: (ImportContactStatus) -> Unit,
        duplicateActionChannel: Channel<ImportDuplicateAction>,
        onUpdateCounters: (Int, Int, Int) -> Unit,
    ): VCardContactImporter.ImportResult {
        // These counters are local and only ever set to non-null values, so the `!!` reads below
        // cannot fail.
        val successCount = AtomicReference<Int?>(0)
        val failedCount = AtomicReference<Int?>(0)
        val skippedCount = AtomicReference<Int?>(0)

        for ((index, contact) in contacts.withIndex()) {
            // This check sits outside the try, so a cancellation here escapes rather than being
            // counted as a failed contact.
            currentCoroutineContext().ensureActive()
            try {
                // The position is 1-based here, so the third of 10 contacts reports 3 of 10. The
                // duplicate prompt below passes the 0-based index instead.
                onProgress(ImportContactStatus.Loading(index + 1, contacts.size, contact.displayName))

                // Without a network connection the remaining contacts are not imported
                if (!ServiceLocator.networkManager.networkConnected) {
                    withContext(Dispatchers.Main, CustomerContactImporterImportToCustomerContactsClosure2())
                    // Breaking rather than returning still runs the completion steps after the
                    // loop, using the counts so far.
                    break
                }

                val customerContact = contact.toEntity()

                // If the duplicate check throws, it is treated as having found no duplicates, so
                // the contact is created as new.
                val duplicates = try {
                    manager.findDuplicateUser(customerContact)
                } catch (e: Exception) {
                    LogTimber.tag(TAG).e(e, "Failed to check duplicates")
                    emptyList()
                }

                if (duplicates.isNotEmpty()) {
                    val duplicateContacts = duplicates.map { DuplicateContact.CustomerContact(it) }
                    onProgress(
                        ImportContactStatus.WaitingDuplicateConfirmation(
                            index, contacts.size, duplicateContacts, contact,
                        ),
                    )

                    // This suspends until the caller sends an action. A closed or failed channel
                    // ends the import here with the counts so far, skipping the Completed status,
                    // the refresh event and the reset.
                    val action = duplicateActionChannel.receiveCatching().getOrNull()
                        ?: return VCardContactImporter.ImportResult(
                            successCount.get()!!, failedCount.get()!!, skippedCount.get()!!,
                        )

                    when (action) {
                        is ImportDuplicateAction.CreateNew -> {
                            applyLabelToContact(customerContact, selectedLabel)
                            val id = manager.createUser(customerContact)
                            // An id of 0 or below counts as a failed create.
                            if (id > 0L) successCount.updateAndGet { it!! + 1 } else failedCount.updateAndGet { it!! + 1 }
                        }

                        is ImportDuplicateAction.Merge -> {
                            applyLabelToContact(customerContact, selectedLabel)
                            // The existing user picked by the caller receives the imported fields;
                            // a false result counts as a failure.
                            val merged = manager.mergeUser(action.userId.toLong(), customerContact)
                            if (merged) successCount.updateAndGet { it!! + 1 } else failedCount.updateAndGet { it!! + 1 }
                        }

                        is ImportDuplicateAction.Replace -> {
                            applyLabelToContact(customerContact, selectedLabel)
                            val replaced = manager.replaceUser(action.userId.toLong(), customerContact)
                            if (replaced) successCount.updateAndGet { it!! + 1 } else failedCount.updateAndGet { it!! + 1 }
                        }

                        is ImportDuplicateAction.Skip -> {
                            // Nothing is written for a skipped contact.
                            skippedCount.updateAndGet { it!! + 1 }
                        }

                        is ImportDuplicateAction.Cancel -> {
                            // Like a closed channel, this skips the completion steps after the
                            // loop.
                            return VCardContactImporter.ImportResult(
                                successCount.get()!!, failedCount.get()!!, skippedCount.get()!!,
                            )
                        }
                    }
                } else {
                    applyLabelToContact(customerContact, selectedLabel)
                    val id = manager.createUser(customerContact)
                    if (id > 0L) successCount.updateAndGet { it!! + 1 } else failedCount.updateAndGet { it!! + 1 }
                }
                // Counts are pushed after every contact that finished without throwing.
                onUpdateCounters(successCount.get()!!, failedCount.get()!!, skippedCount.get()!!)
            } catch (e: Exception) {
                LogTimber.tag(TAG).e(e, "Failed to import contact: ${contact.displayName}")
                // Any exception while handling this contact counts one failure, and the loop moves
                // on to the next contact.
                failedCount.updateAndGet { it!! + 1 }
                onUpdateCounters(successCount.get()!!, failedCount.get()!!, skippedCount.get()!!)
            }
        }

        onProgress(ImportContactStatus.Completed(successCount.get()!!, failedCount.get()!!, skippedCount.get()!!))
        withContext(
            Dispatchers.Main,
            CustomerContactImporterImportToCustomerContactsClosure3(successCount, failedCount, skippedCount),
        )
        // The refresh event is published only when at least one contact was created, merged or
        // replaced.
        if (successCount.get()!! > 0) {
            GlobalBroker.publish(
                EventNotification.RefreshContact(EventNotification.RefreshState.ADD, null),
            )
        }
        // Keeps the Completed status visible for two seconds before it is reset to None.
        delay(2000)
        onProgress(ImportContactStatus.None)
        return VCardContactImporter.ImportResult(successCount.get()!!, failedCount.get()!!, skippedCount.get()!!)
    }
}
