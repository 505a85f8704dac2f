/*
 * Fills the dropdown column with one menu item per account in the current list, and an empty list
 * gives an empty menu. Choosing an item hands that account to the component as the new default. It
 * then closes the menu by clearing the shared flag that also drives the chevron and the menu's
 * expanded state.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.ninefolders.hd3.domain.model.virtual.Account

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

internal class DefaultAccountMenuContent(
    private val accountList: State<List<Account>>,
    private val component: EmailComposeComponent,
    private val showAccountList: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

        @Composable
        override fun invoke(
            columnScope: ColumnScope,
        ) {
            // Reading accountList.value here makes the menu recompose whenever the account list
            // changes.
            for (account in accountList.value) {

                OxDropdownMenuItem(
                    content = DefaultAccountMenuItemContent(account = account),
                    onClick = {
                        component.updateDefaultAccount(account)
                        showAccountList.value = false
                    }
                )
            }
        }
    }
