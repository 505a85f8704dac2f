/*
 * Runs a chat-member picker that keeps existing members and newly picked members in separate state
 * flows and merges them into allMembers. An organization-chart picker supplies the contacts.
 * Checking a contact there starts the add path, and unchecking it runs onUnSelected. This
 * component also pushes checked and disabled emails back into that picker so the two stay in step.
 * Items arrive as ChatMemberEntity, PickerContact or an email String, and every path except entity
 * equality matches them by email.
 */
package so.rework.app.ui.screens.chat.member

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.ChatMemberEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.contacts.picker.PickerContact
import so.rework.app.ui.screens.contacts.picker.organizationchart.DefaultOrganizationChartPickerComponent
import so.rework.app.ui.utils.coroutineScope

class DefaultChatMemberPickerComponent(
    context: ComponentContext,
    val account: AccountEntity,
    exist: List<ChatMemberEntity> = emptyList(),
    new: List<ChatMemberEntity> = emptyList(),
    private var searchKeyword: MutableStateFlow<String> = MutableStateFlow(""),
    override val onDismiss: () -> Unit
) : BaseComponent(context), ChatMemberPickerComponent {
    internal val chatMemberRepository by lazy {
        ServiceLocator.chatMemberRepository
    }

    private val _existMembers = MutableStateFlow(exist)
    override val existMembers: StateFlow<List<ChatMemberEntity>> = _existMembers.asStateFlow()

    /**
     * This is the only list that selection and unselection change. It is internal so helper
     * closures in this package can read and emit it.
     */
    internal val _newMembers = MutableStateFlow(new)
    override var newMembers: StateFlow<List<ChatMemberEntity>> = _newMembers.asStateFlow()

    /**
     * Started eagerly so .value holds the merged list even with no collector. It stays an empty
     * list until the first combination is produced.
     */
    override val allMembers: StateFlow<List<ChatMemberEntity>> = combine(
        existMembers,
        newMembers,
        DefaultChatMemberPickerComponentAllMembersClosure()
    ).stateIn(
        context.coroutineScope(),
        SharingStarted.Eagerly,
        emptyList()
    )

    override val sourcePickerComponent =
        DefaultOrganizationChartPickerComponent(
            context,
            currentAccountEmail = account.emailAddress,
            handleContactCheckChange = { check, contact ->
                if (check) {
                    // Checking launches the add work on this component's scope, while unchecking
                    // reuses onUnSelected.
                    coroutineScope.launch(
                        block = DefaultChatMemberPickerComponentSourcePickerComponentClosure1x1(
                            this@DefaultChatMemberPickerComponent,
                            contact
                        )
                    )
                } else {
                    onUnSelected(contact)
                }
                // Returns the e-mails of all currently selected members
                allMembers.value.map { it.email }
            },
            searchKeyword = searchKeyword,
        )


    /**
     * A PickerContact or String matches when any member, existing or new, shares its email.
     * Unknown types never match.
     */
    override fun contains(item: Any): Boolean {
        return when (item) {
            is ChatMemberEntity -> allMembers.value.contains(item)
            is PickerContact -> allMembers.value.any { it.email == item.email }
            is String -> allMembers.value.any { it.email == item }
            else -> false
        }
    }

    /**
     * Duplicates return false at once, without a thread switch. Otherwise the result comes from
     * the closure run on the IO dispatcher.
     */
    override suspend fun onSelected(item: Any): Boolean {
        if (contains(item)) {
            return false
        }

        return withContext(Dispatchers.IO, DefaultChatMemberPickerComponentOnSelectedClosure2(item, this))

    }

    override fun onUnSelected(item: Any): Boolean {
        val email = when (item) {
            is String -> item
            is ChatMemberEntity -> item.email
            is PickerContact -> item.email
            else -> null
        } ?: return false

        // Only new members are filtered, so unselecting an existing member leaves it in
        // allMembers. True is returned once the removal is launched, even if no member had that
        // email.
        coroutineScope().launch {
            val list = _newMembers.value.filter { it.email != email }
            _newMembers.emit(list)

            sourcePickerComponent.removeCheckedItem(listOf(email))
        }

        return true
    }

    /**
     * Replaces the existing members as a whole and passes their emails to the source picker as
     * both checked and disabled check emails.
     */
    override fun updateExistMembers(chatMembers: List<ChatMemberEntity>) {
        coroutineScope().launch {
            _existMembers.emit(chatMembers)
            val emails = chatMembers.map { it.email}
            sourcePickerComponent.addCheckedItem(emails)
            sourcePickerComponent.updateDisabledCheckEmails(emails)
        }
    }

    override fun onSearchChanged(keyword: String) {
        coroutineScope.launch {
            searchKeyword.emit(keyword)
        }
    }

    override fun onDismissClicked() {
        onDismiss()
    }
}
