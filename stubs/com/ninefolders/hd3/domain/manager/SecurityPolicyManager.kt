// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.SecurityPolicyManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.entity.PolicyEntity

interface SecurityPolicyManager {
    fun setAccountPolicy(accountId: Long, policy: PolicyEntity?, securityKey: String?)
    fun removeAllAccount(reason: String)
}
