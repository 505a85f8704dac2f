/*
 * Finds contacts for a query by running two sources in turn on the IO dispatcher and merging them.
 * The first is the GAL search of SearchContactsManager. The second is a recipient search through
 * an API manager that NFALManager builds for the account. Each source helper catches its own
 * exceptions and returns an empty list, so one failing source still leaves the other's results.
 */
package so.rework.app.data.manager

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.NFALManager
import com.ninefolders.hd3.domain.manager.SearchContactsManager
import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.ninefolders.hd3.domain.model.SearchResultOrder
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.rework.foundation.model.mailbox.RendaVanRecipient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AiDirectorySearchManager(
    private val searchContactsManager: SearchContactsManager,
    private val accountRepository: AccountRepository,
    private val nfalManager: NFALManager
) {
    /**
     * Searches for contacts (global address list or recipients).
     * Combines the results of remote GAL search and recipient search.
     *
     * @param query The search string.
     * @param accountId The account to search GAL against.
     * @return A list of matching email addresses, deduplicated by address.
     */
    suspend fun searchDirectory(query: String, accountId: Long): List<EmailAddressWithPhoto> = withContext(Dispatchers.IO) {
        // A query that is empty or only whitespace returns at once, without loading the account or
        // calling either source.
        if (query.isBlank()) {
            return@withContext emptyList()
        }

        // An unknown account id also yields an empty list. This lookup sits outside the try, so an
        // exception it throws reaches the caller.
        val account = accountRepository.getAccount(accountId) ?: return@withContext emptyList()
        val results = mutableListOf<EmailAddressWithPhoto>()

        try {
            // First search remote GAL
            val remoteGalResults = searchRemoteGal(account, query)
            results.addAll(remoteGalResults)

            val recipientSearch = searchRecipients(account, query)

            results.addAll(recipientSearch)

            // Deduplicate by email address
            val distinctResults = results.distinctBy { it.email.lowercase().trim() }

            return@withContext distinctResults
        } catch (e: Exception) {
            LogTimber.wtf("[AiDirectorySearchManager] Error searching directory: ${e.message}", e)
            return@withContext emptyList()
        }
    }

    private suspend fun searchRemoteGal(
        account: AccountEntity,
        filter: String,
    ): List<EmailAddressWithPhoto> {
        // Failures are logged as warnings with only the message, not the exception, so the
        // recipient search still runs afterwards.
        return try {
            searchContactsManager.searchGal(filter, account.id)
        } catch (e: Exception) {
            LogTimber.w("[AiDirectorySearchManager] Error in remote GAL search: ${e.message}")
            emptyList()
        }
    }

    private suspend fun searchRecipients(
        account: AccountEntity,
        filter: String,
    ): List<EmailAddressWithPhoto> {
        return try {
            // A new API manager is created for the account on every search.
            val rendaVanApiManager = nfalManager.createRendaVanApiManager(account)

            val results = mutableListOf<RendaVanRecipient>()

            val recipients = rendaVanApiManager.searchRecipients(filter)
            results.addAll(recipients)

            // Each recipient becomes an entry with a null photo, tagged
            // SearchResultOrder.GlobalAddressList, and with true as the last argument.
            results.map {
                EmailAddressWithPhoto(
                    it.name,
                    it.email,
                    null,
                    SearchResultOrder.GlobalAddressList,
                    true
                )
            }
        } catch (e: Exception) {
            LogTimber.w("[AiDirectorySearchManager] Error in recipients search: ${e.message}")
            emptyList()
        }
    }
}
