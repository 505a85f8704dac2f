/*
 * Builds the toolbar state for mail selection mode: a state flow holding the folder name, the
 * number of selected conversations and the menu items to show. The component observes a
 * ConversationSelectionSet and also collects the MessagePane selection flow, and either source
 * rebuilds the menus on its coroutine scope. Which menus appear depends on whether the
 * multi-selection view is shown, whether the selection is combined, the account kind, the folder's
 * spam flag and the AI provision. Toolbar actions go to the caller's callback, and a successful
 * archive, delete or junk move ends selection mode through onEmailActionCancel.
 */
package so.rework.app.ui.screens.mail.detail.selection

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.ninefolders.hd3.domain.model.nfal.AIProvision
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.Folder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.ConversationViewData
import so.rework.app.ui.model.MessagePane
import so.rework.app.ui.model.selection.ConversationSelectionSet
import so.rework.app.ui.model.selection.ConversationSelectionViewData
import so.rework.app.ui.model.selection.ConversationSetObserver
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarFlags
import so.rework.app.ui.model.toolbar.EmailToolbarId
import so.rework.app.ui.model.toolbar.EmailToolbarViewData
import so.rework.app.ui.model.toolbar.filterItems
import so.rework.app.ui.model.toolbar.filterMultiItems
import so.rework.app.ui.model.toolbar.secondaryMap
import so.rework.app.ui.screens.base.BaseComponent

class DefaultMailSelectionComponent(
    componentContext: ComponentContext,
    private val folder: Folder,
    private val conversationSelectionSet: ConversationSelectionSet,
    private val selection: StateFlow<MessagePane>,
    private val getAccount: (accountId: Long) -> Account,
    private val isForceAiSummaryAndOrganize: Boolean,
    private val getAiProvision: () -> AIProvision,
    val onEmailToolbarAction: suspend (EmailToolbarAction) -> Boolean,
    override val onEmailActionCancel: () -> Unit,
    override val onSelectionAll: () -> Unit,
    private val currentFolderType: () -> Int,
) : BaseComponent(componentContext), MailSelectionComponent, ConversationSetObserver {

    /**
     * The menus start empty and are filled by the first invalidateMenus run. A null folder name
     * becomes an empty string.
     */
    private val _viewData = MutableStateFlow(
        ConversationSelectionViewData(
            name = folder.name ?: "",
            count = conversationSelectionSet.size(),
            menus = listOf()
        )
    )

    override val viewData: StateFlow<ConversationSelectionViewData> = _viewData.asStateFlow()

    init {
        conversationSelectionSet.addObserver(this)

        // On an already destroyed lifecycle the observer is removed right away instead of waiting
        // for an onDestroy callback, so the set never keeps a reference to a dead component.
        if (lifecycle.state == Lifecycle.State.DESTROYED) {
            conversationSelectionSet.removeObserver(this)
        } else {
            lifecycle.subscribe(object : Lifecycle.Callbacks {
                override fun onDestroy() {
                    conversationSelectionSet.removeObserver(this@DefaultMailSelectionComponent)
                }
            })
        }
        // A StateFlow hands its current value to a new collector first, so the menus are built as
        // soon as this coroutine starts, not only on the next pane change.
        coroutineScope.launch {
            selection.collect { value ->
                invalidateMenus(value)
            }
        }
    }

    /**
     * The caller's callback always runs first. Selection mode is cancelled only for archive,
     * delete and junk moves, and only when the callback returns true; other actions leave the
     * selection in place.
     */
    override suspend fun onAction(action: EmailToolbarAction) {
        val result = onEmailToolbarAction.invoke(action)
        when (action.toolbarId) {
            EmailToolbarId.MoveToArchive,
            EmailToolbarId.Delete,
            EmailToolbarId.MoveToJunk,
            -> {
                if (result) {
                    onEmailActionCancel()
                }
            }

            else -> {}
        }
    }

    /**
     * The list pane maps to a null conversation, and the details pane maps to its open
     * conversation.
     */
    private suspend fun invalidateMenus(selection: MessagePane) {
        when (selection) {
            MessagePane.List -> invalidateMenus(conv = null)
            is MessagePane.Details -> invalidateMenus(conv = selection.conversation)
        }
    }

    private suspend fun invalidateMenus(conv: ConversationViewData?) {
        val account = getAccount(folder.accountId)
        val menus = if (conversationSelectionSet.isShowMultiSelectionView(null)) {

            // The forced-summary item is allowed when either the vendor supports it or the
            // constructor flag is set.
            val isSupportAIForceSummaryMenu = ServiceLocator.vendor.isSupportAIForceSummaryMenu || isForceAiSummaryAndOrganize
            val aiProvision = getAiProvision()
            // A combined selection takes precedence over the account and spam checks. Otherwise
            // accounts that are neither isGmail nor isRendaVanServer use multiMenus or
            // multiInJunkMenus, and the rest use the MailBoxApi lists, each split by
            // folder.isSpam.
            val subMenus = if (conversationSelectionSet.isCombinedSelected) {
                EmailToolbarViewData.multiMenusCombined
                    .filter { item -> item.filterMultiItems(isSupportAIForceSummaryMenu) }
                    .map { item -> item.secondaryMap(aiProvision) }
            } else if (!account.isGmail && !account.isRendaVanServer) {
                if (folder.isSpam) {
                    EmailToolbarViewData.multiInJunkMenus
                        .filter { item -> item.filterMultiItems(isSupportAIForceSummaryMenu) }
                        .map { item -> item.secondaryMap(aiProvision) }
                } else {
                    EmailToolbarViewData.multiMenus
                        .filter { item -> item.filterMultiItems(isSupportAIForceSummaryMenu) }
                        .map { item -> item.secondaryMap(aiProvision) }
                }
            } else {
                if (folder.isSpam) {
                    EmailToolbarViewData.multiMailBoxApiInJunkMenus
                        .filter { item -> item.filterMultiItems(isSupportAIForceSummaryMenu) }
                        .map { item -> item.secondaryMap(aiProvision) }

                } else {
                    EmailToolbarViewData.multiMailBoxApiMenus
                        .filter { item -> item.filterMultiItems(isSupportAIForceSummaryMenu) }
                        .map { item -> item.secondaryMap(aiProvision) }
                }
            }

            // check AI menu
            val showAiAction = aiProvision.isShowToolbar
            // When the provision hides the toolbar, both AI items are dropped here even if
            // filterMultiItems kept them.
            if (!showAiAction) {
                subMenus.filter { item ->
                    item.toolbarId != EmailToolbarId.AISummaryAndOrganize &&
                        item.toolbarId != EmailToolbarId.ForceAISummaryAndOrganize
                }
            } else {
                subMenus
            }
        } else {
            // Single-item branch: only enabled items whose flags equal UpdateAction survive. With
            // no conversation open, disableMenus is used and no per-conversation valid check
            // applies.
            if (conv == null) {
                EmailToolbarViewData.disableMenus.filter { item -> item.enabled && item.toolbarId.flags == EmailToolbarFlags.UpdateAction }
            } else {
                if (conversationSelectionSet.isCombinedSelected) {
                    EmailToolbarViewData.singleMenusCombined.filter { item ->
                        item.valid(currentFolderType(), conv) && item.enabled && item.toolbarId.flags == EmailToolbarFlags.UpdateAction
                    }
                } else {
                    EmailToolbarViewData.singleMenus.filter { item ->
                        item.valid(currentFolderType(), conv) && item.enabled && item.toolbarId.flags == EmailToolbarFlags.UpdateAction
                    }
                }
            }
        }

        // The count is read again from the set, so it matches the latest size even when this run
        // was triggered by a pane change.
        val combinedSelected = conversationSelectionSet.isCombinedSelected
        // Copying from the current value keeps the folder name and replaces only the count and
        // menus. filterItems then runs on whichever list the branches chose.
        _viewData.emit(
            viewData.value.copy(
                count = conversationSelectionSet.size(),
                menus = menus.filterItems(folder, conv, combinedSelected)
            )
        )
    }

    /**
     * An emptied set needs no work here; rebuilding is left to onSetChanged.
     */
    override fun onSetEmpty() {}

    /**
     * Each set change rebuilds the menus against the current pane value. This needs a new
     * coroutine because invalidateMenus suspends and this callback does not.
     */
    override fun onSetChanged(set: ConversationSelectionSet) {
        coroutineScope.launch {
            invalidateMenus(selection.value)
        }
    }
}
