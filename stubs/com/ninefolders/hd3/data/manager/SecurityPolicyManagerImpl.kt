// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): the security policy each account's server set, and the removal of all accounts a wipe asks for.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.PolicyEntity
import com.ninefolders.hd3.domain.manager.SecurityPolicyManager
import java.util.concurrent.ConcurrentHashMap

class SecurityPolicyManagerImpl(private val factory: DomainFactory) : SecurityPolicyManager {

    private val policies = ConcurrentHashMap<Long, Pair<PolicyEntity?, String?>>()

    var lastRemovalReason: String? = null
        private set

    override fun setAccountPolicy(accountId: Long, policy: PolicyEntity?, securityKey: String?) {
        if (policy == null && securityKey == null) policies.remove(accountId) else policies[accountId] = policy to securityKey
    }

    fun getAccountPolicy(accountId: Long): PolicyEntity? = policies[accountId]?.first

    fun getSecurityKey(accountId: Long): String? = policies[accountId]?.second

    override fun removeAllAccount(reason: String) {
        lastRemovalReason = reason
        policies.clear()
    }
}
