// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.LDAPRepositoryImpl): the LDAP directory servers set up per account; the desktop build reaches no LDAP server, so it keeps the settings it is given.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.LDAPServerConfigEntity
import com.ninefolders.hd3.domain.manager.LDAPManager
import com.ninefolders.hd3.domain.repository.LDAPRepository
import java.util.concurrent.ConcurrentHashMap

class LDAPRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
    private val ldapManager: LDAPManager,
    private val factory: DomainFactory,
) : LDAPRepository {
    private val configs = ConcurrentHashMap<Long, LDAPServerConfigEntity>()
    private val accountOf = ConcurrentHashMap<Long, Long>()

    fun save(accountId: Long, config: LDAPServerConfigEntity): LDAPServerConfigEntity {
        val saved = if (config.id > 0) config else config.copy(id = database.nextId(TABLE))
        configs[saved.id] = saved
        accountOf[saved.id] = accountId
        return saved
    }

    fun delete(id: Long): Boolean {
        accountOf.remove(id)
        return configs.remove(id) != null
    }

    fun get(id: Long): LDAPServerConfigEntity? = configs[id]

    fun getServerConfigs(accountId: Long): List<LDAPServerConfigEntity> =
        configs.values.filter { accountOf[it.id] == accountId }.sortedBy { it.id }

    fun getAllServerConfigs(): List<LDAPServerConfigEntity> = configs.values.sortedBy { it.id }

    companion object {
        const val TABLE = "ldap"
    }
}
