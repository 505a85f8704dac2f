// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): rights-managed mail templates; with no Exchange server there are none.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.IRMManager
import com.ninefolders.hd3.domain.repository.AccountRepository
import java.util.concurrent.ConcurrentHashMap

class IRMManagerImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
    private val accountRepository: AccountRepository,
    private val factory: DomainFactory,
) : IRMManager {
    private val templates = ConcurrentHashMap<Long, List<String>>()

    fun templates(accountId: Long): List<String> = templates[accountId].orEmpty()

    fun updateTemplates(accountId: Long, names: List<String>) {
        templates[accountId] = names
    }
}
