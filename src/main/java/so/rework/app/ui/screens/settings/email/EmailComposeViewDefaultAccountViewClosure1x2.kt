/*
 * Builds the default-account picker inside an exposed dropdown menu box: a full-width outlined
 * button showing the current default, and a dropdown of all accounts placed against it. The button
 * content, the menu content and this class all share one showAccountList state. Here it sets
 * whether the menu is expanded. Selecting an account in the menu content clears it, and a dismiss
 * request clears it here.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.ninefolders.hd3.domain.model.virtual.Account

import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenu

/**
 * Opting in is required because ExposedDropdownMenuBoxScope and its menuAnchor and
 * exposedDropdownSize modifiers are experimental Material 3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal class EmailComposeViewDefaultAccountViewClosure1x2(
    private val defaultAccount: State<Account?>,
    private val showAccountList: MutableState<Boolean>,
    private val accountList: State<List<Account>>,
    private val component: EmailComposeComponent
) : @Composable (ExposedDropdownMenuBoxScope) -> Unit {

    @Composable
    override fun invoke(
        menuBoxScope: ExposedDropdownMenuBoxScope
    ) {
        // The button is always shown
        OxOutlinedButton(
            onClick = {},
            modifier = menuBoxScope.run {
                // menuAnchor marks the button as the element the menu is positioned against. It
                // exists only in the menu box scope, hence the run.
                Modifier
                    .fillMaxWidth()
                    .menuAnchor()
            },
            content = DefaultAccountButtonContent(
                defaultAccount = defaultAccount,
                showAccountList = showAccountList
            )
        )

        // Account menu
        OxDropdownMenu(
            modifier = menuBoxScope.run {
                // exposedDropdownSize sizes the menu to match the anchor button's width.
                Modifier.exposedDropdownSize()
            },
            expanded = showAccountList.value,
            onDismissRequest = remember {
                {
                    // remember keeps one lambda across recompositions. It captures the
                    // MutableState itself rather than its value, so it still clears the current
                    // flag after later updates.
                    showAccountList.value = false
                }
            },
            content = DefaultAccountMenuContent(
                accountList = accountList,
                component = component,
                showAccountList = showAccountList
            )
        )
    }
}
