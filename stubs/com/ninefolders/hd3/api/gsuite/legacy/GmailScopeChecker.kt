// Stand-in for the maker's core library (com.ninefolders.hd3.api.gsuite.legacy.GmailScopeChecker): checks that a Google sign-in granted the mail scopes the app needs.
package com.ninefolders.hd3.api.gsuite.legacy

import android.content.Context

class GmailScopeChecker(private val context: Context, private val allowScope: String?) {

    fun grantedScopes(): Set<String> = allowScope.orEmpty().split(' ', ',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()

    fun checkScope(): Boolean {
        val granted = grantedScopes()
        return REQUIRED.all { it in granted }
    }

    companion object {
        val REQUIRED = listOf("https://mail.google.com/")
    }
}
