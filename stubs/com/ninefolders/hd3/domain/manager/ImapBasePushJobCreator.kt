// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.ImapBasePushJobCreator): the members this program calls.
package com.ninefolders.hd3.domain.manager

interface ImapBasePushJobCreator {
    fun pushStop(accountId: Long)
    fun scheduleImapJob(nextIntervalSec: Int, force: Boolean, reason: String?)
}
