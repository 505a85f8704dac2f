// Stand-in for the maker's core library (com.rework.foundation.service.pubcontact.manager): the customer contact service, kept in memory.
package com.rework.foundation.service.pubcontact.manager

import com.rework.foundation.model.browse.BrowseQueryParams
import com.rework.foundation.model.browse.BrowseResult
import com.rework.foundation.model.customercontact.CustomerContactCount
import com.rework.foundation.model.customercontact.CustomerContactListUser
import com.rework.foundation.model.customercontact.CustomerContactSimpleUser
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class CustomerContactManager {
    private val users = ConcurrentHashMap<Long, CustomerContactListUser>()
    private val nextId = AtomicLong(1)

    fun newId(): Long = nextId.getAndIncrement()

    fun put(user: CustomerContactListUser): CustomerContactListUser {
        users[user.id] = user
        nextId.updateAndGet { maxOf(it, user.id + 1) }
        return user
    }

    fun get(id: Long): CustomerContactListUser? = users[id]

    fun remove(id: Long): CustomerContactListUser? = users.remove(id)

    fun all(): List<CustomerContactListUser> = users.values.sortedBy { it.id }

    private fun page(list: List<CustomerContactListUser>, params: BrowseQueryParams): BrowseResult<CustomerContactListUser> {
        val from = params.range.position.coerceIn(0, list.size)
        val to = (from + params.range.pageSize).coerceAtMost(list.size)
        return BrowseResult(list.subList(from, to), list.size, list.count { it.recent })
    }

    private fun active() = all().filter { it.active }

    suspend fun browseUsers(params: BrowseQueryParams): BrowseResult<CustomerContactListUser> = page(active(), params)

    suspend fun browseFavoritesUsers(params: BrowseQueryParams): BrowseResult<CustomerContactListUser> =
        page(active().filter { it.favorite }, params)

    suspend fun browseTrashUsers(params: BrowseQueryParams): BrowseResult<CustomerContactListUser> =
        page(all().filter { !it.active }, params)

    suspend fun browseUsersByCategory(params: BrowseQueryParams, categoryId: Long): BrowseResult<CustomerContactListUser> =
        page(active().filter { if (categoryId == 0L) it.categoryIds.isEmpty() else categoryId in it.categoryIds }, params)

    suspend fun searchUsers(params: BrowseQueryParams, categoryId: Long?): BrowseResult<CustomerContactListUser> {
        val q = params.argumentQuery.orEmpty().lowercase()
        val list = active().filter { u ->
            // A folder that is no label (id below 0) searches every contact; label 0 stands for no category
            (categoryId == null || categoryId < 0 || (if (categoryId == 0L) u.categoryIds.isEmpty() else categoryId in u.categoryIds)) &&
                (q.isEmpty() || u.displayName.lowercase().contains(q) ||
                    u.emails.orEmpty().any { it.email.orEmpty().lowercase().contains(q) })
        }
        return page(list, params)
    }

    fun findUsersByEmail(email: String): CustomerContactSimpleUser? {
        val user = active().firstOrNull { u -> u.emails.orEmpty().any { it.email.equals(email, ignoreCase = true) } }
            ?: return null
        return CustomerContactSimpleUser(user.id, user.displayName, email, user.photo)
    }

    fun count(): CustomerContactCount {
        val all = all()
        return CustomerContactCount(
            total = all.count { it.active },
            favorite = all.count { it.active && it.favorite },
            trash = all.count { !it.active },
            ai = 0,
        )
    }
}
