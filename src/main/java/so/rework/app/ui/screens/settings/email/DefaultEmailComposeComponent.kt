/*
 * Backs the email compose settings screen by keeping each setting in a private MutableStateFlow
 * that is seeded from PreferenceRepository and exposed read-only. Each update method launches on
 * the component's coroutineScope, writes the preference and publishes the new value. Account state
 * is loaded on IO at construction and reloaded on every AccountChange event, so accountList,
 * isMultiAccount and defaultAccount are refreshed together. The contact-search summary is derived
 * from the stored bit flags and recomputed whenever the filter is updated.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.runtime.Composable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.mail_box
import app.rendavan.desktop.desktop.generated.resources.organization_labels
import app.rendavan.desktop.desktop.generated.resources.personal_contacts
import app.rendavan.desktop.desktop.generated.resources.shared_contacts
import app.rendavan.desktop.desktop.generated.resources.suggested_contacts
import com.arkivanov.decompose.ComponentContext
import com.google.common.collect.Lists
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.model.SearchResultOrder
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.isMultiAccount
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.compose.resources.getString
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.compose.component.editor.ComposerFontStyle
import so.rework.app.ui.utils.subscribe

class DefaultEmailComposeComponent(
    componentContext: ComponentContext
) : BaseComponent(componentContext), EmailComposeComponent {

    private val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    private val accountRepository: AccountRepository = ServiceLocator.accountRepository

    private var _accountList = MutableStateFlow(emptyList<Account>())
    override val accountList: StateFlow<List<Account>> = _accountList.asStateFlow()

    private var _isMultiAccount = MutableStateFlow(false)
    override val isMultiAccount: StateFlow<Boolean> = _isMultiAccount.asStateFlow()

    private var _defaultAccount = MutableStateFlow<Account?>(null)
    override val defaultAccount: StateFlow<Account?> = _defaultAccount.asStateFlow()

    private val _fontFamily = MutableStateFlow(preferenceRepository.editorFontFamily)
    override val fontFamily: StateFlow<String> = _fontFamily.asStateFlow()

    private val _fontSize = MutableStateFlow(preferenceRepository.editorFontSizeString)
    override val fontSize: StateFlow<String> = _fontSize.asStateFlow()

    private val _fontColorNew = MutableStateFlow(preferenceRepository.editorFontColorNew)
    override val fontColorNew: StateFlow<Int> = _fontColorNew.asStateFlow()

    private val _fontColorReFwd = MutableStateFlow(preferenceRepository.editorFontColorReFwd)
    override val fontColorReFwd: StateFlow<Int> = _fontColorReFwd.asStateFlow()

    private val _searchContactStorage = MutableStateFlow(preferenceRepository.getSearchContactStorage())
    override val searchContactStorage: StateFlow<Int> = _searchContactStorage.asStateFlow()

    /**
     * Starts empty and is only filled once the coroutine launched by updateSearchFrom in init has
     * run, so early readers can briefly see an empty summary.
     */
    private val _searchContactStorageSummary = MutableStateFlow("")
    override val searchContactStorageSummary: StateFlow<String> = _searchContactStorageSummary.asStateFlow()

    private val _searchResultOrder = MutableStateFlow(preferenceRepository.getSearchResultOrder())
    override val searchResultOrder: StateFlow<String> = _searchResultOrder.asStateFlow()

    init {
        // Load the accounts off the main thread
        coroutineScope.launch {
            withContext(Dispatchers.IO) {
                accountChanged()
            }
        }
        // Called with the already stored value so the summary text gets computed; the side effect
        // is that the same value is written back to preferences.
        updateSearchFrom(preferenceRepository.getSearchContactStorage())
        // Reloads accounts on singleDispatcher whenever an AccountChange event arrives, in
        // addition to the initial IO load above.
        watchAppChange()
    }

    private fun watchAppChange() {
        subscribe<EventNotification.AccountChange>(coroutineScope, singleDispatcher) {
            accountChanged()
        }
    }

    internal suspend fun accountChanged() {
        val accounts = accountRepository.getAccounts()
        _accountList.emit(accounts.map { it.toUiMapper() })
        // Reads accountList.value, which only holds the new list because the emit above has
        // already run; reordering these two lines would compute the flag from the previous list.
        _isMultiAccount.emit(accountList.value.isMultiAccount)

        val accountId = preferenceRepository.getDefaultEmailAccountId()
        // A stored id of -1 means no explicit choice, so the repository default is used; a stored
        // id not found in the list, for example after that account is removed, also falls back to
        // the repository default, and with no default account the !! throws.
        val account = if (accountId != -1L) {
            accountList.value.find { it.id == accountId } ?: accountRepository.getDefaultAccount()!!.toUiMapper()
        } else {
            accountRepository.getDefaultAccount()!!.toUiMapper()
        }

        _defaultAccount.emit(account)
    }

    override fun updateDefaultAccount(account: Account) {
        coroutineScope.launch {
            // Persists before emitting; the account is not checked against accountList.
            preferenceRepository.setDefaultEmailAccountId(account.id)
            _defaultAccount.emit(account)
        }
    }

    @Composable
    override fun formatFontStyle(fontFamily: String?): String {
        return ComposerFontStyle.getFontStyle(fontFamily)
    }

    override fun updateFontStyle(fontStyle: String?) {
        // Null and empty names are ignored; unlike the other setters this emits before persisting,
        // so the UI updates even if the write is slow.
        if (fontStyle.isNullOrEmpty()) return

        coroutineScope.launch {
            _fontFamily.emit(fontStyle)
            preferenceRepository.setEditorFontFamily(fontStyle)
        }
    }

    override fun getFontEntryValues(): ArrayList<Float> {
        // Builds a new list of fifteen point sizes on every call, so callers may modify it freely.
        return arrayListOf(8.0f, 9.0f, 10.0f, 11.0f, 12.0f,
            14.0f, 16.0f, 18.0f, 20.0f, 22.0f,
            24.0f, 26.0f, 28.0f, 36.0f, 48.0f)
    }

    override fun updateFontSize(fontSize: String?) {
        // Only null is rejected, so an empty string is stored and emitted as is.
        if (fontSize == null) return

        coroutineScope.launch {
            preferenceRepository.setEditorFontSizeString(fontSize)
            _fontSize.emit(fontSize)
        }
    }

    override fun updateFontColorNew(value: Int) {
        coroutineScope.launch {
            preferenceRepository.setEditorFontColorNew(value)
            _fontColorNew.emit(value)
        }
    }

    override fun updateFontColorReFwd(value: Int) {
        coroutineScope.launch {
            preferenceRepository.setEditorFontColorReFwd(value)
            _fontColorReFwd.emit(value)
        }
    }

    override fun updateSearchFrom(filter: Int) {
        coroutineScope.launch {
            preferenceRepository.setSearchContactStorage(filter)
            _searchContactStorage.emit(filter)
            // The summary is recomputed from the same filter so the label text always matches the
            // emitted storage value.
            _searchContactStorageSummary.emit(updateFilterSummary(filter))
        }
    }

    // Builds a comma separated label list from the contact storage bit flags
    private suspend fun updateFilterSummary(filter: Int): String {
        // Labels follow the order of these checks, not bit order: 0x22 yields the organization
        // label then the personal contacts label, and 0xC0 yields mail box before shared contacts
        // even though 0x40 is the lower bit. Bits other than 0x20, 0x80, 0x40, 2 and 8 are
        // ignored.
        val detail = Lists.newArrayList<String>()
        if (filter and 0x20 != 0) {
            detail.add(getString(Res.string.organization_labels))
        }
        if (filter and 0x80 != 0) {
            detail.add(getString(Res.string.mail_box))
        }
        if (filter and 0x40 != 0) {
            detail.add(getString(Res.string.shared_contacts))
        }
        if (filter and 2 != 0) {
            detail.add(getString(Res.string.personal_contacts))
        }
        if (filter and 8 != 0) {
            detail.add(getString(Res.string.suggested_contacts))
        }

        // A filter with none of the checked bits set, such as 0, gives an empty summary.
        return detail.joinToString(", ")
    }

    override fun updateSearchResultOrder(value: List<SearchResultOrder>) {
        coroutineScope.launch {
            // The list is persisted as is, while the exposed state is its string form from
            // SearchResultOrder.toStrings, which matches the String type read from preferences at
            // startup.
            preferenceRepository.setSearchResultOrder(value)
            _searchResultOrder.emit(SearchResultOrder.toStrings(value))
        }
    }
}
