package so.rework.app.ui.screens.contacts.importer

import com.ninefolders.hd3.data.model.mapper.toContact
import com.ninefolders.hd3.domain.model.virtual.Contact

import java.io.File

import so.rework.app.data.ServiceLocator

object VCardContactImporter {

    data class ImportResult(
        val successCount: Int,
        val failedCount: Int,
        val skippedCount: Int,
    )

    /**
     * Parses a VCF [file] and returns a list of [Contact] virtual models.
     */
    suspend fun parseVcfFile(file: File): List<Contact> {
        val parser = ServiceLocator.vCardParserManager
        val contacts = parser.readVCard(file)
        return contacts.map { it.toContact() }
    }

    /**
     * Extracts the distinct, normalized email addresses of the given [contact].
     */
    fun extractNormalizedEmails(contact: Contact): List<String> {
        return contact.emailList
            .mapNotNull { it.emailAddress?.takeIf { e -> e.isNotBlank() } }
            .map { it.trim().lowercase() }
            .distinct()
    }

    /**
     * Returns true if [email1] and [email2] are equal after normalization.
     * Returns false if either input is null.
     */
    fun emailsMatch(email1: String?, email2: String?): Boolean {
        if (email1 == null || email2 == null) return false
        // Uses the same trim and lowercase as extractNormalizedEmails so matches agree with that
        // list.
        return email1.trim().lowercase() == email2.trim().lowercase()
    }
}
