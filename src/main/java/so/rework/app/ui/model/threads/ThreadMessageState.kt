/*
 * Groups a conversation's messages with its account, optional folder, email ids and optional
 * thread info into one immutable value.
 */
package so.rework.app.ui.model.threads

import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder

data class ThreadMessageState(
    val account: Account,
    val folder: Folder?,
    val primaryEmailId: String,
    val conversationId: String,
    val extractionEmailId: String?,
    val messages: List<Thread.Message>,
    val threadInfo: Thread.ThreadInfo?

)
