/*
 * Backs a dialog for picking a folder's label: it holds the chosen label color, a loading flag and
 * a stream of label states for the UI. On creation it starts three coroutines. The first refreshes
 * the category repository when the folder has a mailbox id. The second forwards the caller's label
 * state, and the third maps repository categories into label rows. Both the second and third write
 * into the same labels flow, so the UI sees whichever emitted last. Dismissal is handed to the
 * caller's callback.
 */
package so.rework.app.ui.screens.contacts.importer

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.CustomerContactCategoryRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.rework.foundation.service.calcarddav.job.CalendarFolderInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.filter_option_no_category

import org.jetbrains.compose.resources.getString

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel
import so.rework.app.ui.model.contacts.CompanyContactFolderItem
import so.rework.app.ui.model.contacts.CompanyContactFolderWithLabel
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.details.extension.toColorInt
import so.rework.app.ui.screens.contacts.drawer.CustomerContactLabelState

class DefaultSelectLabelComponent(
    context: ComponentContext,
    val folderItem: CalendarFolderWithLabel,
    private val customerContactLabels: StateFlow<CustomerContactLabelState>,
    val isSharedCalendar: Boolean,
    val onEdited: () -> Unit,
    val onDismiss: () -> Unit,
) : BaseComponent(context),
    SelectLabelComponent {
    private val repository: CustomerContactCategoryRepository = ServiceLocator.customerContactCategoryRepository
    private val mailboxRepository: MailboxRepository = ServiceLocator.mailboxRepository
    private val accountRepository: AccountRepository = ServiceLocator.accountRepository

    private val folderInfo = MutableStateFlow<CalendarFolderInfo?>(null)

    /**
     * Starts from the folder's current color; setSharedContactLabel replaces it, and contactLabel
     * exposes it read-only.
     */
    private val _contactLabel = MutableStateFlow(folderItem.color)

    override val contactLabel: StateFlow<Int> = _contactLabel.asStateFlow()

    /**
     * Backed by a MutableStateFlow, so collectors get Loading until the first emission and then
     * always the latest state; an emission equal to the current state is not delivered again.
     */
    private val _labels: MutableSharedFlow<CustomerContactLabelState> =
        MutableStateFlow<CustomerContactLabelState>(CustomerContactLabelState.Loading)
    override val labels: SharedFlow<CustomerContactLabelState> = _labels.asSharedFlow()

    private val _loadingState = MutableStateFlow(false)
    override val loadingState: StateFlow<Boolean> = _loadingState.asStateFlow()

    init {
        // Runs on the IO dispatcher because the refresh is a suspending repository call; with a
        // null mailboxId no refresh happens.
        coroutineScope.launch(Dispatchers.IO) {
            folderItem.mailboxId?.let {
                initLabels()
            }
        }

        coroutineScope.launch {
            customerContactLabels.collect {
                _labels.emit(it)
            }
        }

        coroutineScope.launch {
            // Each new category list is remapped in full. For example, three categories yield a
            // "no category" row with labelId 0 and two rows that keep their own ids and names.
            repository.getCategories().collect {
                // The first entry stands for contacts without a category
                val labels = it.mapIndexed { index, customerContactExtendCategory ->
                    if (index == 0) {
                        // The name comes from a string resource rather than the category itself,
                        // while color and count still come from the first entry.
                        CompanyContactFolderWithLabel(
                            CompanyContactFolderItem.Category,
                            -1,
                            getString(Res.string.filter_option_no_category),
                            labelId = 0L,
                            color = customerContactExtendCategory.color.toColorInt(),
                            count = customerContactExtendCategory.count,
                        )

                    } else {
                        CompanyContactFolderWithLabel(
                            CompanyContactFolderItem.Category,
                            -1,
                            labelId = customerContactExtendCategory.id,
                            name = customerContactExtendCategory.name,
                            color = customerContactExtendCategory.color.toColorInt(),
                            count = customerContactExtendCategory.count,
                        )
                    }
                }

                // Replaces whatever state was last forwarded from customerContactLabels, and a
                // later forwarded state replaces this one.
                _labels.emit(CustomerContactLabelState.Success(labels))
            }
        }

    }


    private suspend fun initLabels() {
        repository.refresh()
    }

    override fun setSharedContactLabel(color: Int) {
        // Launched so that the suspending emit can be called from this non-suspending override.
        coroutineScope.launch {
            _contactLabel.emit(color)
        }
    }

    override fun onSave() {
        coroutineScope.launch(Dispatchers.IO) {
            _loadingState.emit(false)
        }
    }

    override fun onDismissClicked() {
        // The callback runs inside a coroutine on the component's scope rather than directly in
        // the click handler.
        coroutineScope.launch {
            onDismiss()
        }
    }
}
