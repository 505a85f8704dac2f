// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.ExternalImageAlwaysChecker): external images always show for mail from the user's own addresses and domains.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.DomainFactory

class ExternalImageAlwaysChecker(private val domainFactory: DomainFactory) : IExternalImageAlwaysChecker {
    override fun isAlwaysShow(emailAddress: String?): Boolean {
        val address = emailAddress?.trim()?.lowercase()
        if (address.isNullOrEmpty() || !address.contains('@')) return false
        val domain = address.substringAfterLast('@')
        return domainFactory.accountRepository.getAccounts().any { account ->
            val own = account.emailAddress.trim().lowercase()
            own == address || own.substringAfterLast('@') == domain
        }
    }
}
