// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.DelaySendMailManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

interface DelaySendMailManager {
    fun scheduleSend(messageId: Long, delayMillis: Long, send: suspend () -> Unit)
    fun cancelSend(messageId: Long): Boolean
    fun sendNow(messageId: Long): Boolean
    fun isWaiting(messageId: Long): Boolean
    fun waitingMessageIds(): Set<Long>
}
