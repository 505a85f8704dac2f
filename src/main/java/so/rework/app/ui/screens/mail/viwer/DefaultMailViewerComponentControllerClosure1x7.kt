/*
 * Steps the viewer to the child before the given item in the open conversation's child list, found
 * by raw id. The found child, with the categories, goes to a separate function object run on the
 * Main dispatcher.
 */
package so.rework.app.ui.screens.mail.viwer

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.CategoryEntity
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DefaultMailViewerComponentControllerClosure1x7(
    private val viewerComponent: DefaultMailViewerComponent,
    private val account: Account,
    private val categories: List<CategoryEntity>
) : suspend (ConversationItemId) -> Unit {

    override suspend fun invoke(itemId: ConversationItemId) {
        val items = viewerComponent.argument.conversationChildren
        // An unknown id gives -1 and returns here, before any index arithmetic.
        val index = items.indexOfFirst { it.id.rawId == itemId.rawId }
        if (index < 0) {
            return
        }

        val previousIndex = index - 1
        // The first child has no predecessor: a match at index 0 gives -1, so nothing happens.
        if (previousIndex < 0) {
            return
        }

        val previousChild = viewerComponent.argument.conversationChildren[previousIndex]
        LogTimber.i("show detail [previous] (id:${previousChild.id}, internalMessageId:${previousChild.internetMessageId}, accountKey:${account.id}, mailboxKey:${previousChild.mailboxId})")
        // The logging above runs on the caller's dispatcher; only the work passed to withContext
        // switches to Main.
        withContext(
            Dispatchers.Main,
            DefaultMailViewerComponentControllerClosure1x7x1(viewerComponent, previousChild, categories)
        )
    }
}
