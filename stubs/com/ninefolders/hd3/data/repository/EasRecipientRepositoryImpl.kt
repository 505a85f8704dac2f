// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.EasRecipientRepositoryImpl): recipient information (certificates, availability) the Exchange server returned; with no server here it keeps what it is given.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.repository.EasRecipientRepository
import java.util.concurrent.ConcurrentHashMap

data class EasRecipient(
    val emailAddress: String,
    val displayName: String? = null,
    val certificates: List<ByteArray> = emptyList(),
    val updatedTime: Long = System.currentTimeMillis(),
)

class EasRecipientRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
) : EasRecipientRepository {
    private val recipients = ConcurrentHashMap<String, EasRecipient>()

    fun put(recipient: EasRecipient) {
        recipients[recipient.emailAddress.lowercase()] = recipient
    }

    fun get(emailAddress: String): EasRecipient? = recipients[emailAddress.lowercase()]

    fun getAll(emailAddresses: Collection<String>): List<EasRecipient> = emailAddresses.mapNotNull { get(it) }

    fun remove(emailAddress: String): EasRecipient? = recipients.remove(emailAddress.lowercase())
}
