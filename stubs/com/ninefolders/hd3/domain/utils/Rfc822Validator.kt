// Stand-in for the maker's core library (com.ninefolders.hd3.domain.utils.Rfc822Validator): checks recipient addresses.
package com.ninefolders.hd3.domain.utils

class Rfc822Validator(private val domain: String?) {
    private val pattern = Regex("^[A-Za-z0-9._%+'\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$")

    fun isValid(text: CharSequence?): Boolean {
        if (text.isNullOrBlank()) return false
        val address = EmailAddress.getEmailAddress(text.toString()).address
        if (pattern.matches(address)) return true
        return !domain.isNullOrEmpty() && !address.contains('@') && pattern.matches("$address@$domain")
    }

    companion object {
        fun makeValidator(emailAddress: String?, defaultDomain: String?): Rfc822Validator {
            val domain = defaultDomain?.takeIf { it.isNotEmpty() } ?: EmailAddress.getDomainName(emailAddress)
            return Rfc822Validator(domain)
        }
    }
}
