// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): the device policy an Exchange server sets, kept per account.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.manager.PolicyManager
import java.util.concurrent.ConcurrentHashMap

class PolicyManagerImpl(private val context: Context) : PolicyManager {
    private val active = ConcurrentHashMap<Long, Boolean>()

    fun isActive(accountId: Long): Boolean = active[accountId] ?: true

    fun setActive(accountId: Long, value: Boolean) {
        active[accountId] = value
    }
}
