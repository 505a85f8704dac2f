// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.RendaVanApiManager): the RendaVan mail API of one account, the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.rework.foundation.model.mailbox.RendaVanRecipient
import com.rework.foundation.model.mailbox.RendaVanVacation
import com.rework.foundation.model.mailbox.RendaVanVacationInternal

interface RendaVanApiManager {
    val endpoint: String
    fun isSupported(): Boolean
    suspend fun mailboxInfo(): RendaVanMailboxInfo?
    suspend fun getVacation(): RendaVanVacationInternal?
    suspend fun updateVacation(vacation: RendaVanVacation): Boolean
    suspend fun searchRecipients(filter: String): List<RendaVanRecipient>
    suspend fun checkIpAllowed(): RendaVanIpCheck
}
