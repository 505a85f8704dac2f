/*
 * Describes what the e-mail compose settings page needs: flows for accounts, stationery and
 * contact search, an update call for each, and the three dialog contracts. Colours and the search
 * scope travel as Int, while font family, size and result order travel as String.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.runtime.Composable
import com.ninefolders.hd3.domain.model.SearchResultOrder
import com.ninefolders.hd3.domain.model.virtual.Account
import com.ninefolders.hd3.domain.model.virtual.isMultiAccount
import kotlinx.coroutines.flow.StateFlow

interface EmailComposeComponent : so.rework.app.ui.screens.base.component.ProgressBehaviorComponent, so.rework.app.ui.screens.base.component.ErrorBehaviorComponent, so.rework.app.ui.screens.base.component.UserActionDialogComponent {
    val accountList: StateFlow<List<Account>>
    val isMultiAccount: StateFlow<Boolean>
    /**
     * Nullable, so a view must handle having no default account.
     */
    val defaultAccount: StateFlow<Account?>
    val fontFamily: StateFlow<String>
    val fontSize: StateFlow<String>
    val fontColorNew: StateFlow<Int>
    val fontColorReFwd: StateFlow<Int>
    val searchContactStorage: StateFlow<Int>
    val searchContactStorageSummary: StateFlow<String>
    val searchResultOrder: StateFlow<String>
    fun updateDefaultAccount(account: Account)
    @androidx.compose.runtime.Composable
    fun formatFontStyle(fontFamily: String?): String
    fun updateFontStyle(fontStyle: String?)
    /**
     * Font size choices come back as Float values while fontSize is exposed and updated as a
     * String, so a caller must convert between them.
     */
    fun getFontEntryValues(): ArrayList<Float>
    fun updateFontSize(fontSize: String?)
    fun updateFontColorNew(value: Int)
    fun updateFontColorReFwd(value: Int)
    fun updateSearchFrom(filter: Int)
    /**
     * Takes a list of SearchResultOrder, while searchResultOrder is exposed as a single String.
     */
    fun updateSearchResultOrder(value: List<SearchResultOrder>)
}
