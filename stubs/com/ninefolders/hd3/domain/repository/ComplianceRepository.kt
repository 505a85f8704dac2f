// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

import android.accounts.Account
import com.ninefolders.hd3.domain.entity.AccountEntity

interface ComplianceRepository {
    fun getAuthsToSyncWithCompliance(amAccount: Account, account: AccountEntity): Set<String>
}
