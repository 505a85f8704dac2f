/*
 * Opens a folder picker as a Decompose child slot and, once a folder is chosen, moves the given
 * messages there in the background. It then records that folder as recently used for the account.
 * showMove stores the request as a slot config, and dialog builds the picker from that config, so
 * every callback reads the values captured at showMove time. Dismissal closes the slot and can
 * also close the parent window.
 */
package so.rework.app.ui.screens.mail.toolbar

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import com.ninefolders.hd3.domain.model.virtual.Folder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.data.controller.EmailActionController
import so.rework.app.ui.screens.mail.folder.DefaultFolderPickerComponent
import so.rework.app.ui.screens.mail.folder.FolderPickerComponent
import so.rework.app.ui.screens.mail.folder.PickerType

class DefaultMoveDialogComponent(
    context: ComponentContext,
    coroutineScope: CoroutineScope,
    controller: EmailActionController,
    onDismissParentWindow: (() -> Unit)? = null
) : MoveDialogComponent {
    /**
     * Slot navigation that holds at most one pending move request; showMove feeds it and dialog
     * observes it.
     */
    private val dialogNavigation = SlotNavigation<FolderMoveConfig>()

    override fun showMove(
        title: String,
        account: Account,
        currentFolder: Folder,
        messageIds: List<ConversationItemId>,
        clearSelection: Boolean,
        currentFolderId: Long
    ) {
        // activate replaces any config already in the slot, so a second call before dismissal
        // swaps in the new request.
        dialogNavigation.activate(
            FolderMoveConfig(
                title = title,
                account = account,
                currentFolder = currentFolder,
                messageIds = messageIds,
                clearSelection = clearSelection,
                currentFolderId = currentFolderId
            )
        )
    }
    /**
     * With serializer null the config is not saved for state restoration. With handleBackButton
     * false a back press does not close the slot by itself, so the picker must call
     * onDismissRequest.
     */
    override val dialog: Value<ChildSlot<*, FolderPickerComponent>> = context.childSlot(
        source = dialogNavigation,
        serializer = null,
        key = "FolderMove",
        handleBackButton = false
    )
    { config, dialogComponentContext ->
        DefaultFolderPickerComponent(
            componentContext = dialogComponentContext,
            title = config.title,
            pickerType = PickerType.Move,
            selectedAccount = config.account,
            onFolderPicked = { folder ->
                coroutineScope.launch(Dispatchers.IO) {
                    // With no messages, nothing is moved and the folder is not recorded as recent.
                    if (config.messageIds.isEmpty()) {
                        return@launch
                    }
                    // A negative id means none was given; use the current folder's own id.
                    val currentFolderId =
                        if (config.currentFolderId >= 0) config.currentFolderId else config.currentFolder.id
                    controller.moveToMessages(
                        currentFolderId,
                        folder,
                        config.messageIds,
                        config.clearSelection
                    )
                    // Runs only after moveToMessages returns, in the same IO coroutine, and the
                    // preferences are looked up by the account's email address.
                    val preference =
                        ServiceLocator.accountRepository.createAccountPreferences(config.account.emailAddress)
                    preference.addRecentMoveFolders(folder.id)
                }
            },
            onDismissRequest = { includeParent ->
                coroutineScope.launch(Dispatchers.Main) {
                    // Navigation runs on the main dispatcher. The slot is closed first, and the
                    // parent is closed only when the picker passes includeParent as true.
                    dialogNavigation.dismiss()
                    if (includeParent) {
                        onDismissParentWindow?.invoke()
                    }
                }
            }
        )
    }

    /**
     * Snapshot of one move request; every field comes straight from showMove's arguments.
     */
    private data class FolderMoveConfig(
        val title: String,
        val account: Account,
        val currentFolder: Folder,
        val messageIds: List<ConversationItemId>,
        val clearSelection: Boolean,
        val currentFolderId: Long
    )
}
