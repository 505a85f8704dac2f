// Stand-in for the maker's core library (com.ninefolders.hd3.domain.repository): the members this program calls.
package com.ninefolders.hd3.domain.repository

interface WipeDataRepository {
    fun complianceWipe(accountId: Long, emailAddress: String?, accountManagerType: String?, folderKinds: IntArray, reason: String?)
}
