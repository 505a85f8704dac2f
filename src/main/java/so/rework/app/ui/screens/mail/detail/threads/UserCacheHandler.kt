/*
 * Resolves an email address to an Address with a display name, running on the IO dispatcher. Each
 * lookup checks a positive cache, then a cache of misses, then organization members, then customer
 * contacts. The outcome is stored in one of the two caches.
 */
package so.rework.app.ui.screens.mail.detail.threads

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.repository.OrganizationRepository
import com.ninefolders.hd3.utils.TimedCache
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.threads.Thread.Address
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class UserCacheHandler(private val organizationRepository: OrganizationRepository) {
    /**
     * Holds emails with no match, created with a ten-minute expiry setting so that misses are
     * retried later.
     */
    private val emptyUsers = TimedCache.expiringEvery<String>(10, TimeUnit.MINUTES)
    /**
     * Holds found users for the life of this handler.
     */
    private val cacheUsers = ConcurrentHashMap<String, Address>()

    suspend fun findUser(email: String) = withContext(Dispatchers.IO) {
        val cacheUser = cacheUsers[email]
        if (cacheUser != null) return@withContext cacheUser

        val emptyUser = emptyUsers.get(email)
        // The stored value is the email itself, so an empty email string never counts as a cached
        // miss.
        if (emptyUser != null && emptyUser.isNotEmpty()) return@withContext null

        var user: Address? = organizationRepository.getMember(email)?.let {
            Address(name = it.displayName, email = email)
        }

        if (user == null) {
            try {
                val customerContactRepository = ServiceLocator.createCustomerContactManagerBridge()
                // A timeout throws inside the try, so it is logged and the email is recorded as a
                // miss.
                val c = withTimeout(3.seconds) {
                    customerContactRepository.findUsersByEmail(email)
                }
                if (c != null) {
                    user = Address(name = c.name, email = email)
                }
            } catch (e: Exception) {
                LogTimber.e("Failed to find user for %s due to '%s'", email, e.message)
            }
        }

        if (user == null) {
            emptyUsers.put(email, email)
        } else {
            cacheUsers[email] = user
        }

        user
    }
}
