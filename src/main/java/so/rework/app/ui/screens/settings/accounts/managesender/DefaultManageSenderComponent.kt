/*
 * Backs a window for managing one account's safe (WHITELIST) and blocked (BLACKLIST) sender
 * entries. refreshSenders loads every entry once into allAccessControlList, and aclList exposes
 * only the entries whose type matches selectedType. Create, update and delete each run in
 * coroutineScope, show a non-cancelable progress dialog and call their interactor synchronously.
 * On success they reload through refreshSenders, which sets the progress state back to Done. Input
 * dialogs open through a slot navigation, and an address already present under either type is
 * rejected with a notice before any interactor runs.
 */
package so.rework.app.ui.screens.settings.accounts.managesender

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.creating
import app.rendavan.desktop.desktop.generated.resources.delete_sender
import app.rendavan.desktop.desktop.generated.resources.delete_sender_description
import app.rendavan.desktop.desktop.generated.resources.deleting
import app.rendavan.desktop.desktop.generated.resources.loading
import app.rendavan.desktop.desktop.generated.resources.sender_already_added
import app.rendavan.desktop.desktop.generated.resources.sender_already_blocked_error_comment
import app.rendavan.desktop.desktop.generated.resources.sender_already_safe_error_comment
import app.rendavan.desktop.desktop.generated.resources.updating

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.router.slot.dismiss
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist.CreateAccessControlListInteractor
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist.DeleteAccessControlListInteractor
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist.GetAccessControlListInteractor
import com.ninefolders.hd3.domain.interactor.interactors.serverrule.accesscontrollist.UpdateAccessControlListInteractor
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.virtual.Account
import com.rework.foundation.model.mailbox.RendaVanAcl
import com.rework.foundation.model.mailbox.RendaVanAclData
import com.rework.foundation.model.mailbox.RendaVanAclType

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.DialogInfo
import so.rework.app.ui.model.DialogUserAction
import so.rework.app.ui.model.ProgressDialogState
import so.rework.app.ui.model.StringValue
import so.rework.app.ui.screens.base.BaseAppWindowComponent
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.ManageSendersWindowArg

class DefaultManageSenderComponent(
    componentContext: ComponentContext,
    val appRouter: AppRouter,
    appWindowClass: AppWindowClass,
    val argument: ManageSendersWindowArg,
) : BaseAppWindowComponent(
    appRouter, componentContext, appWindowClass
), ManageSenderComponent {

    override val account: Account = argument.account

    /**
     * Unfiltered copy of every entry, replaced only by refreshSenders; setType filters it and
     * create/update check it for duplicates without going back to the interactor.
     */
    private var allAccessControlList = emptyList<RendaVanAcl>()

    /**
     * Starts on WHITELIST, so the first load lists safe senders.
     */
    private val _selectedType = mutableStateOf(RendaVanAclType.WHITELIST)
    override val selectedType: MutableState<RendaVanAclType> get() = _selectedType

    private val _aclList = mutableStateOf<List<RendaVanAcl>>(emptyList())
    override val aclList: MutableState<List<RendaVanAcl>> get() = _aclList

    private val dialogNavigation = SlotNavigation<ManageSenderDialogConfig>()
    /**
     * The slot holds at most one dialog, and its child is the config itself. A null serializer
     * means the open dialog is not saved with component state, and with handleBackButton false the
     * back button leaves it open, so closeDialog or a successful create/update dismisses it.
     */
    override val dialog: Value<ChildSlot<*, ManageSenderDialogConfig>> = componentContext.childSlot(
        source = dialogNavigation,
        serializer = null,
        key = "ManageSenderDialog",
        handleBackButton = false,
    ) { configuration, _ ->
        configuration
    }

    /**
     * The initial load starts as soon as the component is constructed.
     */
    init {
        coroutineScope.launch {
            refreshSenders()
        }
    }

    private suspend fun refreshSenders() {
        // Loading is shown only when no other progress is up, so after a create, update or delete
        // the "creating", "updating" or "deleting" text stays visible through the reload.
        if (progressDialog.value == ProgressDialogState.Done) {
            _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.loading), cancelable = false)
        }

        val interactor = GetAccessControlListInteractor(ServiceLocator)
        // A null parameter is passed, and the call returns entries of both types for the cached
        // list.
        val aclList = interactor.executeSync(null)
        try {
            allAccessControlList = aclList
            this.aclList.value = allAccessControlList.filter { it.data.type == selectedType.value }
        } finally {
            _progressDialog.value = ProgressDialogState.Done
        }
    }

    /**
     * Re-filters the cache locally with no reload; with two WHITELIST and one BLACKLIST entry
     * cached, choosing BLACKLIST leaves one item in aclList.
     */
    override fun setType(type: RendaVanAclType) {
        _selectedType.value = type
        aclList.value = allAccessControlList.filter { it.data.type == selectedType.value }
    }

    override fun showCreateAccessControl() {
        // The new-entry dialog is given the currently selected type, which createAccessControl
        // uses again when it builds the data.
        dialogNavigation.activate(ManageSenderDialogConfig.Create(selectedType.value))
    }

    override fun createAccessControl(email: String) {
        coroutineScope.launch {
            // The duplicate check compares subjects with exact string equality across both types;
            // adding an address to blocked senders when it is already a safe sender shows the
            // "already safe" notice instead.
            val exist = allAccessControlList.find { it.data.subject == email }
            if (exist != null) {
                showInputErrorDialog(exist.data.type)
                return@launch
            }

            _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.creating), cancelable = false)

            val createInteractor = CreateAccessControlListInteractor(ServiceLocator)
            val item = RendaVanAclData(selectedType.value, email)
            val result = createInteractor.executeSync(item)
            // A non-null result closes the input dialog and reloads, and a null result only clears
            // progress, leaving the dialog open so the input can be retried.
            if (result != null) {
                dialogNavigation.dismiss()
                refreshSenders()
            } else {
                _progressDialog.value = ProgressDialogState.Done
            }
        }
    }

    override fun showUpdateAccessControl(acl: RendaVanAcl) {
        dialogNavigation.activate(ManageSenderDialogConfig.Update(acl))
    }

    override fun updateAccessControl(acl: RendaVanAcl, email: String) {
        coroutineScope.launch {
            val exist = allAccessControlList.find { it.data.subject == email }
            if (exist != null) {
                showInputErrorDialog(exist.data.type)
                return@launch
            }

            _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.updating), cancelable = false)

            val updateInteractor = UpdateAccessControlListInteractor(ServiceLocator)
            // Keeps the entry's id and type and replaces only the subject with the new address.
            val item = UpdateAccessControlListInteractor.Param(acl.id, acl.data.copy(subject = email))
            val updated = updateInteractor.executeSync(item)
            // As with create, the input dialog closes only when the update returns a non-null
            // value.
            if (updated != null) {
                dialogNavigation.dismiss()
                refreshSenders()
            } else {
                _progressDialog.value = ProgressDialogState.Done
            }
        }
    }

    /**
     * The notice depends on the type of the existing entry, not the type currently selected, so
     * the user learns which list already holds the address.
     */
    private suspend fun showInputErrorDialog(errorType: RendaVanAclType) {
        val title = StringValue(Res.string.sender_already_added)
        val comment = when (errorType) {
            RendaVanAclType.WHITELIST -> {
                StringValue(rawString = getString(Res.string.sender_already_safe_error_comment))
            }

            RendaVanAclType.BLACKLIST -> {
                StringValue(rawString = getString(Res.string.sender_already_blocked_error_comment))
            }
        }
        // Error notice only: no negative button
        showUserActionDialogAndWait(
            dialogInfo = DialogInfo(
                title = title,
                message = comment,
                negative = null,
            )
        )
    }

    override fun showDeleteAccessControl(acl: RendaVanAcl) {
        coroutineScope.launch {
            val result = showUserActionDialogAndWait(
                dialogInfo = DialogInfo(
                    title = StringValue(Res.string.delete_sender),
                    message = StringValue(rawString = getString(Res.string.delete_sender_description, acl.data.subject)),
                )
            )

            // Any answer other than Ok, such as cancelling, leaves the entry untouched and shows
            // no progress.
            if (result != DialogUserAction.Ok) {
                return@launch
            }

            _progressDialog.value = ProgressDialogState.Loading(getString(Res.string.deleting), cancelable = false)

            val deleteInteractor = DeleteAccessControlListInteractor(ServiceLocator)
            val deleted = deleteInteractor.executeSync(acl.id)
            // The interactor returns a Boolean here; there is no input dialog to dismiss, so
            // success only reloads the list.
            if (deleted) {
                refreshSenders()
            } else {
                _progressDialog.value = ProgressDialogState.Done
            }
        }
    }

    /**
     * This is the path for closing an input dialog without saving, since the slot ignores the back
     * button.
     */
    override fun closeDialog() {
        dialogNavigation.dismiss()
    }
}
