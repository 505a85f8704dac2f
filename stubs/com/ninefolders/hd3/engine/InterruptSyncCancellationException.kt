// Stand-in for the maker's core library (com.ninefolders.hd3.engine.InterruptSyncCancellationException): a sync cut short by a request for other mailbox kinds.
package com.ninefolders.hd3.engine

import java.util.concurrent.CancellationException

class InterruptSyncCancellationException(
    private val requestSyncMailboxKinds: List<Int> = emptyList(),
    message: String? = "sync interrupted",
) : CancellationException(message) {
    fun getRequestSyncMailboxKinds(): List<Int> = requestSyncMailboxKinds
}
