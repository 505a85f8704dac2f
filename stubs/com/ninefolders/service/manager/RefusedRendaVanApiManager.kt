// Stand-in for the maker's core library (com.ninefolders.service.manager): the RendaVan mail API of an account whose workspace server refuses: unsupported, and every call fails.
package com.ninefolders.service.manager

import com.ninefolders.hd3.domain.manager.RendaVanApiManager
import com.ninefolders.hd3.domain.manager.RendaVanIpCheck
import com.ninefolders.hd3.domain.manager.RendaVanMailboxInfo
import com.rework.foundation.model.mailbox.RendaVanRecipient
import com.rework.foundation.model.mailbox.RendaVanVacation
import com.rework.foundation.model.mailbox.RendaVanVacationInternal

class RefusedRendaVanApiManager(override val endpoint: String, private val emailAddress: String) : RendaVanApiManager {
    private fun refuse(what: String): Nothing = throw NFALRefusedException("The server at $endpoint refused $what for $emailAddress")

    override fun isSupported(): Boolean = false
    override suspend fun mailboxInfo(): RendaVanMailboxInfo? = refuse("mailbox info")
    override suspend fun getVacation(): RendaVanVacationInternal? = refuse("the vacation reply")
    override suspend fun updateVacation(vacation: RendaVanVacation): Boolean = refuse("a vacation update")
    override suspend fun searchRecipients(filter: String): List<RendaVanRecipient> = refuse("a recipient search")
    override suspend fun checkIpAllowed(): RendaVanIpCheck = refuse("an IP check")
}
