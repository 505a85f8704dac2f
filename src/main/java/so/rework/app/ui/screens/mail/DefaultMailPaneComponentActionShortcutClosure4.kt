/*
 * Suspending callback that moves the mail list to its bottom conversation; a null list child, or a
 * null instance, makes it do nothing.
 */
package so.rework.app.ui.screens.mail

import com.arkivanov.decompose.Child
import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.screens.mail.list.MailListComponent

internal class DefaultMailPaneComponentActionShortcutClosure4(private val list: Child.Created<*, MailListComponent>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
                list?.instance?.moveToBottomConversation()
    }
}
