// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): Microsoft Graph; there is no Graph server here, so only what the account holds is answered.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.manager.GraphManager

class GraphManagerImpl(private val context: Context, private val factory: DomainFactory) : GraphManager {

    override fun aliasList(account: AccountEntity): List<String> {
        val own = account.emailAddress.trim()
        val sendAs = runCatching { factory.accountRepository.getSendMailAs(account.id) }.getOrDefault(emptyList())
            .mapNotNull { Regex("[^\\s<>\"',;]+@[^\\s<>\"',;]+").find(it.toString())?.value }
        return (listOf(own) + sendAs).filter { it.isNotEmpty() }.distinctBy { it.lowercase() }
    }
}
