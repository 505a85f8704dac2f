package so.rework.app.ui.screens.calendar.drawer

import kotlinx.coroutines.CoroutineScope
import so.rework.app.ui.model.calendar.AccountCalendarFolder
import so.rework.app.ui.model.calendar.CalendarFolderWithLabel

/**
 * Groups the calendar folders by account and builds one AccountCalendarFolder per account.
 *
 * @param folders Calendar folders to group
 * @param component Component that loads the account data and builds the account folders
 * @param useAsync Passed on to loadAccountData
 */
class DefaultNavigationCalendarDrawerComponentCreateAccountCalendarListClosure2(
    private val folders: List<CalendarFolderWithLabel>,
    private val component: DefaultNavigationCalendarDrawerComponent,
    private val useAsync: Boolean
) : suspend (CoroutineScope) -> List<AccountCalendarFolder> {
    /**
     * Folders with a null accountKey are left out of the key list for loadAccountData. groupBy
     * still keeps them as their own group under a null key.
     */
    override suspend fun invoke(scope: CoroutineScope): List<AccountCalendarFolder> {
        // Collect unique account keys
        val accountKeys = folders.mapNotNull { it.accountKey }.distinct()

        // Load both account entities and sync statuses
        val (accountEntities, syncStatuses) = component.loadAccountData(accountKeys, useAsync)

        // Create folder comparator once and reuse for all folders
        val comparator = component.createFolderComparator()

        // Group calendar folders by account and create AccountCalendarFolder objects
        val foldersByAccount = folders.groupBy { it.accountKey }
        // Groups keep the order in which each account first appears in folders. Any group for
        // which createAccountCalendarFolder returns null is dropped from the result.
        return foldersByAccount.mapNotNull { (accountKey, calendarFolders) ->
            component.createAccountCalendarFolder(
                accountKey = accountKey,
                calendarFolders = calendarFolders,
                accountEntities = accountEntities,
                syncStatuses = syncStatuses,
                comparator = comparator
            )
        }
    }
}
