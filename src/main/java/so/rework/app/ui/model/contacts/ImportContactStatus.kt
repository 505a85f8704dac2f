/*
 * Models the stages of a contact import: idle, progress with counts, a pause awaiting a decision
 * on duplicates of one pending contact, and final tallies.
 */
package so.rework.app.ui.model.contacts

import com.ninefolders.hd3.domain.model.virtual.Contact

sealed interface ImportContactStatus {
    data object None : ImportContactStatus
    data class Loading(val current: Int, val total: Int, val currentContactName: String?) : ImportContactStatus
    data class WaitingDuplicateConfirmation(
        val currentIndex: Int,
        val total: Int,
        val duplicateContacts: List<DuplicateContact>,
        val pendingContact: Contact
    ) : ImportContactStatus
    /**
     * Separate tallies of imported, failed and skipped contacts.
     */
    data class Completed(val successCount: Int, val failedCount: Int, val skippedCount: Int) : ImportContactStatus
}
