/*
 * Imports a list of parsed contacts into a personal contact folder one at a time, reporting
 * progress and running counts through callbacks. Each contact is first looked up in the provider
 * by its emails and phones. With no match it is inserted directly. With a match the import
 * suspends until a decision arrives on the duplicate-action channel, which chooses insert, merge,
 * replace, skip or stop. The private insert, merge and replace helpers turn provider results and
 * exceptions into a boolean, which the loop adds to the success or failure count, and a finished
 * run publishes refresh and sync events before clearing the progress state.
 */
package so.rework.app.ui.screens.contacts.importer

import cafe.adriel.broker.GlobalBroker

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.data.model.mapper.createContentValue
import com.ninefolders.hd3.data.model.mapper.toContact
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Contact
import com.ninefolders.hd3.domain.repository.ContactProviderHelper

import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

import so.rework.app.ui.model.contacts.DuplicateContact
import so.rework.app.ui.model.contacts.ImportContactStatus
import so.rework.app.ui.model.contacts.ImportDuplicateAction
import so.rework.app.ui.model.contacts.PersonalContactFolder

object PersonalContactImporter {
    private const val TAG = "PersonalContactImporter"

    internal suspend fun importToPersonalFolder(
        contacts: List<Contact>,
        folder: PersonalContactFolder,
        account: Account,
        contactProvider: ContactProviderHelper,
        onProgress: (ImportContactStatus) -> Unit,
        duplicateActionChannel: Channel<ImportDuplicateAction>,
        onUpdateCounters: (success: Int, failed: Int, skipped: Int) -> Unit
    ): VCardContactImporter.ImportResult {
        // Running totals start at zero and feed both onUpdateCounters and every ImportResult
        // returned, including early ones.
        val successCount = AtomicReference<Int?>(0)
        val failedCount = AtomicReference<Int?>(0)
        val skippedCount = AtomicReference<Int?>(0)

        // forEachIndexed is inline, so the return statements inside this lambda leave
        // importToPersonalFolder itself. A closed channel or Cancel therefore ends the whole
        // import with the partial counts and skips the Completed status, the broker events and the
        // reset to None.
        contacts.forEachIndexed { index, contact ->
            coroutineContext.ensureActive()

            try {
                // Loading carries a 1-based position, so the third of ten contacts reports 3 of
                // 10.
                onProgress(ImportContactStatus.Loading(index + 1, contacts.size, contact.displayName))

                val duplicates = contactProvider.queryContactsByEmailsAndPhones(
                    contact.emailList,
                    contact.phoneList
                )

                if (duplicates.isEmpty()) {
                    val inserted = insertPersonalContact(contact, folder, account, contactProvider)
                    if (inserted) successCount.updateAndGet { it!! + 1 } else failedCount.updateAndGet { it!! + 1 }
                } else {
                    val duplicateCandidates = duplicates.map { DuplicateContact.PersonalContact(it) }

                    // Unlike Loading above, this status receives the zero-based index as it is.
                    onProgress(
                        ImportContactStatus.WaitingDuplicateConfirmation(
                            index,
                            contacts.size,
                            duplicateCandidates,
                            contact
                        )
                    )

                    // Wait for the user's decision on how to handle the duplicate
                    val result = duplicateActionChannel.receiveCatching()
                    // A closed channel means no decision can arrive, so the import stops here with
                    // the counts so far.
                    if (result.isClosed) {
                        return VCardContactImporter.ImportResult(successCount.get()!!, failedCount.get()!!, skippedCount.get()!!)
                    }
                    // A failed receive on a channel that is not closed also yields null here and
                    // ends the import the same way.
                    val action = result.getOrNull()
                        ?: return VCardContactImporter.ImportResult(successCount.get()!!, failedCount.get()!!, skippedCount.get()!!)

                    when (action) {
                        is ImportDuplicateAction.CreateNew -> {
                            val inserted = insertPersonalContact(contact, folder, account, contactProvider)
                            if (inserted) successCount.updateAndGet { it!! + 1 } else failedCount.updateAndGet { it!! + 1 }
                        }

                        is ImportDuplicateAction.Merge -> {
                            // userId is a string. A value that does not parse as a Long, such as
                            // "abc", counts the contact as failed without touching the provider.
                            val existingId = action.userId.toLongOrNull()
                            if (existingId != null) {
                                val merged = mergePersonalContact(existingId, contact, contactProvider)
                                if (merged) successCount.updateAndGet { it!! + 1 } else failedCount.updateAndGet { it!! + 1 }
                            } else {
                                failedCount.updateAndGet { it!! + 1 }
                            }
                        }

                        is ImportDuplicateAction.Replace -> {
                            // Same parsing rule as Merge: a non-numeric id fails the contact
                            // without deleting anything.
                            val existingId = action.userId.toLongOrNull()
                            if (existingId != null) {
                                val replaced = replacePersonalContact(existingId, contact, folder, account, contactProvider)
                                if (replaced) successCount.updateAndGet { it!! + 1 } else failedCount.updateAndGet { it!! + 1 }
                            } else {
                                failedCount.updateAndGet { it!! + 1 }
                            }
                        }

                        is ImportDuplicateAction.Skip -> skippedCount.updateAndGet { it!! + 1 }
                        // Cancel stops at the current duplicate; contacts already handled keep
                        // their results.
                        ImportDuplicateAction.Cancel -> {
                            return VCardContactImporter.ImportResult(successCount.get()!!, failedCount.get()!!, skippedCount.get()!!)
                        }
                    }
                }

                // Reported after each contact so the caller sees the totals rise step by step.
                onUpdateCounters(successCount.get()!!, failedCount.get()!!, skippedCount.get()!!)
            } catch (e: Exception) {
                // An exception costs only the current contact: it is logged, counted as failed,
                // and the loop continues with the next one.
                LogTimber.tag(TAG).e(e, "Failed to import contact: ${contact.displayName}")
                failedCount.updateAndGet { it!! + 1 }
                onUpdateCounters(successCount.get()!!, failedCount.get()!!, skippedCount.get()!!)
            }
        }

        // Reached only when the loop runs to the end without an early return.
        onProgress(ImportContactStatus.Completed(successCount.get()!!, failedCount.get()!!, skippedCount.get()!!))

        withContext(
            Dispatchers.Main,
            PersonalContactImporterImportToPersonalFolderClosure2(successCount, failedCount, skippedCount)
        )
        // Trigger sync if anything was imported
        if (successCount.get()!! > 0) {
            // Both events are sent only when at least one contact was inserted, merged or
            // replaced.
            GlobalBroker.publish(EventNotification.RefreshContact(EventNotification.RefreshState.ADD, null))
            GlobalBroker.publish(EventNotification.RequestContactSync)
        }

        // Completed stays visible for two seconds before the status resets to None, and the
        // function does not return until then.
        delay(2000)
        onProgress(ImportContactStatus.None)
        return VCardContactImporter.ImportResult(successCount.get()!!, failedCount.get()!!, skippedCount.get()!!)
    }


    /**
     * Copies the contact with the target folder and account ids, so the stored row belongs to this
     * folder whatever ids it was parsed with. Only a provider result above zero counts as
     * inserted; exceptions are logged and reported as false.
     */
    private fun insertPersonalContact(
        contact: Contact,
        folder: PersonalContactFolder,
        account: Account,
        contactProvider: ContactProviderHelper
    ): Boolean {
        return try {
            val contactWithDefaults = contact.copy(
                folderId = folder.id,
                accountId = account.id
            )
            val contentValues = contactWithDefaults.createContentValue()
            val resultUri = contactProvider.insert(contentValues, false)
            resultUri > 0
        } catch (e: Exception) {
            LogTimber.tag(TAG).e(e, "Failed to insert personal contact")
            false
        }
    }

    /**
     * Reads the existing contact by id and returns false if it is gone. It then builds one contact
     * from both and writes it back over the existing row, so the row keeps its id.
     */
    private fun mergePersonalContact(
        existingId: Long,
        newContact: Contact,
        contactProvider: ContactProviderHelper
    ): Boolean {
        return try {
            val existingEntity = contactProvider.queryContact(existingId) ?: return false
            val existing = existingEntity.toContact()

            // For each name and organization field, a non-null imported value wins and a null
            // keeps the existing one. For example, a new firstName "Ann" over "Anne" gives "Ann",
            // while a null new firstName keeps "Anne". An empty string is non-null and overwrites.
            val mergedName = existing.name.copy(
                firstName = newContact.name.firstName ?: existing.name.firstName,
                lastName = newContact.name.lastName ?: existing.name.lastName,
                middleName = newContact.name.middleName ?: existing.name.middleName,
                title = newContact.name.title ?: existing.name.title,
                suffix = newContact.name.suffix ?: existing.name.suffix,
                nickName = newContact.name.nickName ?: existing.name.nickName,
                yomiFirstName = newContact.name.yomiFirstName ?: existing.name.yomiFirstName,
                yomiMiddleName = newContact.name.yomiMiddleName ?: existing.name.yomiMiddleName,
                yomiLastName = newContact.name.yomiLastName ?: existing.name.yomiLastName,
            )

            val mergedOrganization = existing.organization.copy(
                company = newContact.organization.company ?: existing.organization.company,
                department = newContact.organization.department ?: existing.organization.department,
                jobTitle = newContact.organization.jobTitle ?: existing.organization.jobTitle,
                officeLocation = newContact.organization.officeLocation ?: existing.organization.officeLocation,
                yomiCompany = newContact.organization.yomiCompany ?: existing.organization.yomiCompany,
            )

            val mergedEmails = (existing.emailList + newContact.emailList).distinctBy {
                it.emailAddress?.lowercase()
            }

            // Phone numbers compare as exact strings, so "555-1234" and "5551234" are both kept.
            val mergedPhones = (existing.phoneList + newContact.phoneList).distinctBy {
                it.phoneNumber
            }

            // Addresses, and notes below, are deduplicated by full equality of the entries.
            val mergedAddresses = (existing.addresseList + newContact.addresseList).distinct()

            val mergedEvents = (existing.eventDateList + newContact.eventDateList).distinctBy {
                it.dateTime
            }

            val mergedWebPages = (existing.webPageList + newContact.webPageList).distinctBy {
                it.address?.lowercase()
            }

            val mergedRelations = (existing.relationList + newContact.relationList).distinctBy {
                it.value
            }

            val mergedNotes = (existing.noteList + newContact.noteList).distinct()

            // Custom entries count as duplicates only when both the label and the content match.
            val mergedCustoms = (existing.customList + newContact.customList).distinctBy {
                Pair(it.labelName, it.content)
            }

            val mergedContact = existing.copy(
                    name = mergedName,
                    organization = mergedOrganization,
                    emailList = mergedEmails,
                    phoneList = mergedPhones,
                    addresseList = mergedAddresses,
                    eventDateList = mergedEvents,
                    webPageList = mergedWebPages,
                    relationList = mergedRelations,
                    noteList = mergedNotes,
                    customList = mergedCustoms
                )

            val contentValues = mergedContact.createContentValue()
            // The merge counts as done only if at least one row was updated.
            val updatedRows = contactProvider.update(existingId, contentValues, false)
            updatedRows > 0
        } catch (e: Exception) {
            LogTimber.tag(TAG).e(e, "Failed to merge personal contact")
            false
        }
    }

    /**
     * Deletes the existing contact, then inserts the imported one into the folder. If the delete
     * reports false, nothing is inserted. If the insert fails after a successful delete, neither
     * the old nor the new contact remains, and the call returns false.
     */
    private fun replacePersonalContact(
        existingId: Long,
        newContact: Contact,
        folder: PersonalContactFolder,
        account: Account,
        contactProvider: ContactProviderHelper
    ): Boolean {
        return try {
            val deleted = contactProvider.deleteLocalContact(existingId.toString(), folder.id, false)
            if (!deleted) {
                return false
            }
            insertPersonalContact(newContact, folder, account, contactProvider)
        } catch (e: Exception) {
            LogTimber.tag(TAG).e(e, "Failed to replace personal contact")
            false
        }
    }
}
