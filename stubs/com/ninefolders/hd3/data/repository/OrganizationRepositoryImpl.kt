// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.OrganizationRepositoryImpl): the workspace's organization chart, saved as JSON in the data folder, browsed and searched locally.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.OrganizationChartMode
import com.ninefolders.hd3.domain.repository.OrganizationMember
import com.ninefolders.hd3.domain.repository.OrganizationRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.rework.foundation.model.organizationchart.OrganizationDepartmentWithMetaData
import com.rework.foundation.model.organizationchart.OrganizationUser
import com.rework.foundation.model.organizationchart.OrganizationUserBridge
import com.rework.foundation.model.organizationchart.OrganizationUserWithDepartment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.util.concurrent.ConcurrentHashMap

class OrganizationRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
    private val accountRepository: AccountRepository,
    private val preferenceRepository: PreferenceRepository,
) : OrganizationRepository {
    private val json = Json { ignoreUnknownKeys = true }
    private val serializer = ListSerializer(OrganizationDepartmentWithMetaData.serializer())
    private val changes = MutableSharedFlow<Unit>(extraBufferCapacity = 16)
    private val expanded = ConcurrentHashMap.newKeySet<String>()

    @Volatile
    private var departments: List<OrganizationDepartmentWithMetaData> = emptyList()

    @Volatile
    private var byEmail: Map<String, OrganizationUserWithDepartment> = emptyMap()

    override val organizationChange: Flow<Unit> get() = changes.asSharedFlow()

    override fun initialize() {
        val text = database.readText(FILE_NAME)
        val list = text?.let { runCatching { json.decodeFromString(serializer, it) }.getOrNull() }.orEmpty()
        apply(list)
    }

    fun updateOrganization(list: List<OrganizationDepartmentWithMetaData>) {
        database.writeText(FILE_NAME, json.encodeToString(serializer, list))
        apply(list)
    }

    fun clear() {
        database.delete(FILE_NAME)
        apply(emptyList())
    }

    private fun apply(list: List<OrganizationDepartmentWithMetaData>) {
        departments = list
        val map = HashMap<String, OrganizationUserWithDepartment>()
        list.forEach { d ->
            d.members.forEach { u ->
                u.emails.map { it.address.lowercase() }.filter { it.isNotEmpty() }.forEach { e ->
                    map.putIfAbsent(e, OrganizationUserWithDepartment(u, d.fullName))
                }
            }
        }
        byEmail = map
        changes.tryEmit(Unit)
    }

    override fun hasMembers(): Boolean = byEmail.isNotEmpty()

    override fun getMember(email: String): OrganizationMember? {
        val found = byEmail[email.trim().lowercase()] ?: return null
        return OrganizationMember(email.trim(), found.user.name, found.user, found.department)
    }

    override fun getOrganizationMember(email: String): OrganizationUserWithDepartment? = byEmail[email.trim().lowercase()]

    private fun isVisible(d: OrganizationDepartmentWithMetaData): Boolean = d.parentServerIds.all { it in expanded }

    override fun organizationList(mode: OrganizationChartMode): List<OrganizationUserBridge> = when (mode) {
        is OrganizationChartMode.Query -> {
            val q = mode.query.trim().lowercase()
            if (q.isEmpty()) {
                emptyList()
            } else {
                departments.mapNotNull { d ->
                    if (d.name.lowercase().contains(q) || d.fullName.lowercase().contains(q)) {
                        OrganizationUserBridge(d, d.members, departmentMatches = true)
                    } else {
                        val members = d.members.filter { matches(it, q) }
                        if (members.isEmpty()) null else OrganizationUserBridge(d, members, departmentMatches = false)
                    }
                }
            }
        }
        else -> departments.filter { isVisible(it) }.map { d ->
            OrganizationUserBridge(d, if (d.serverId in expanded) d.members else emptyList())
        }
    }

    private fun matches(u: OrganizationUser, q: String): Boolean =
        u.name.orEmpty().lowercase().contains(q) || u.givenName.orEmpty().lowercase().contains(q) ||
            u.familyName.orEmpty().lowercase().contains(q) || u.jobTitle.orEmpty().lowercase().contains(q) ||
            u.emails.any { it.address.lowercase().contains(q) }

    override fun findUserByDepartment(departmentFullName: String): List<OrganizationUserBridge> =
        departments.filter { it.fullName == departmentFullName || it.fullName.startsWith("$departmentFullName/") }
            .map { OrganizationUserBridge(it, it.members) }

    override fun toggle(department: OrganizationDepartmentWithMetaData) {
        if (!expanded.remove(department.serverId)) expanded.add(department.serverId)
        changes.tryEmit(Unit)
    }

    override fun expandAll() {
        expanded.addAll(departments.map { it.serverId })
        changes.tryEmit(Unit)
    }

    override fun collapseAll() {
        expanded.clear()
        changes.tryEmit(Unit)
    }

    companion object {
        const val FILE_NAME = "organization.json"
    }
}
