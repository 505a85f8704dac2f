// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.PolicyRepositoryImpl): the security policies the servers set, found by policy key.
package com.ninefolders.hd3.data.repository

import android.content.Context
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.entity.PolicyEntity
import com.ninefolders.hd3.domain.manager.SecurityPolicyManager
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.PolicyRepository

class PolicyRepositoryImpl(
    private val context: Context,
    private val database: RendaVanDatabase,
    private val securityPolicyManager: SecurityPolicyManager,
    private val accountRepository: AccountRepository,
) : PolicyRepository {
    private val policies = database.table<PolicyEntity>(TABLE)

    override fun restorePolicyWithId(policyKey: String?): PolicyEntity? {
        if (policyKey.isNullOrEmpty()) return null
        policies.values.firstOrNull { it.policyKey == policyKey }?.let { return it }
        return accountRepository.getAccounts().firstNotNullOfOrNull { a -> a.policy?.takeIf { it.policyKey == policyKey || a.policyKey == policyKey } }
    }

    fun savePolicy(policy: PolicyEntity): Long {
        if (policy.id <= 0) policy.id = database.nextId(TABLE)
        policies[policy.id] = policy
        return policy.id
    }

    fun deletePolicy(policyKey: String) {
        policies.values.removeIf { it.policyKey == policyKey }
    }

    companion object {
        const val TABLE = "policy"
    }
}
