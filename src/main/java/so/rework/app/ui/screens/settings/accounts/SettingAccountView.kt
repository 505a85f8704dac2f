/*
 * Draws the account settings tab from SettingAccountComponent state: a row with the account
 * dropdown and add and remove buttons, then the page tabs whose content is the active child of the
 * component's stack, and last the progress, error and action dialogs. All data comes from the
 * flows and the Decompose value collected at the top, so any change there recomposes the view.
 * User actions are passed on to component methods.
 */
package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.add
import app.rendavan.desktop.desktop.generated.resources.remove_account
import org.jetbrains.compose.resources.stringResource
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import so.rework.app.ui.components.buttons.OxIconButton
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.components.dropdowns.OxExposedDropdownMenuBox
import so.rework.app.ui.screens.base.view.OxErrorDialogView
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.base.view.UserProgressDialogView
import so.rework.app.ui.screens.settings.SettingPage
import so.rework.app.ui.screens.settings.SettingPagesView
import so.rework.app.ui.screens.settings.SettingScreen
import so.rework.app.ui.theme.RendaVanTheme

/** The account tab: the account picker with add (plus) and remove (minus), the account's pages and the selected page. */
@Composable
fun SettingAccountView(component: SettingAccountComponent) {
    // Each flow is collected as Compose state; reading these values in the body subscribes the
    // view to their changes.
    val accounts by component.accounts.collectAsState()
    val current by component.currentAccount.collectAsState()
    val allowMultiAccount by component.allowMultiAccount.collectAsState()
    val pages by component.settingTabs.collectAsState()
    val selected by component.selectedTabIdx.collectAsState()
    // subscribeAsState turns the Decompose Value into Compose state, so a new active child redraws
    // the page area.
    val stack by component.childStack.subscribeAsState()
    // The tab opens with no account chosen (the component starts with none): choose the first one and its information page.
    LaunchedEffect(accounts, current) { if (current == null) accounts.firstOrNull()?.let { component.changeAccount(it); component.updateTabIndex(SettingPage(SettingScreen.AccountInfo)) } }

    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // current is a delegated property, so Kotlin cannot smart-cast it; this local copy
            // lets the null check below narrow it to Account.
            val account = current
            // The dropdown needs a selected account and a non-empty list; it starts on the
            // selected address, and an entry shows its display name as second text only when that
            // name is non-empty and differs from the address. Picking an entry closes the menu
            // before changeAccount runs.
            if (account != null && accounts.isNotEmpty()) {
                OxExposedDropdownMenuBox(
                    modifier = Modifier.width(360.dp),
                    initValue = account.emailAddress,
                ) { dismiss ->
                    accounts.forEach { item ->
                        OxDropdownMenuItem(
                            text = item.emailAddress,
                            secondaryText = item.displayName?.takeIf { it.isNotEmpty() && it != item.emailAddress },
                            onClick = {
                                dismiss()
                                component.changeAccount(item)
                            },
                        )
                    }
                }
            } else {
                // Shown when no account is selected or the list is empty.
                Text("No account", style = RendaVanTheme.typography.dropdownItem)
            }
            // Adding is offered only when several accounts are allowed.
            if (allowMultiAccount) {
                OxIconButton(onClick = { component.onAddAccount() }, word = stringResource(Res.string.add), icon = SettingAccountViewLambda1)
            }
            // Removal is offered only while an account is selected; onRemoveAccount takes no
            // argument.
            if (account != null) {
                OxIconButton(onClick = { component.onRemoveAccount() }, word = stringResource(Res.string.remove_account), icon = SettingAccountViewLambda2)
            }
        }
        // Selecting a tab calls updateTabIndex, but the content is chosen from the stack's active
        // child, not from selected.
        SettingPagesView(pages, selected, component::updateTabIndex) {
            // The branches cover every SettingAccount subtype; a new subtype needs its own view
            // here.
            when (val page = stack.active.instance) {
                is SettingAccountComponent.SettingAccount.Information -> AccountInformationView(page.component)
                is SettingAccountComponent.SettingAccount.MailBox -> AccountMailboxView(page.component)
                is SettingAccountComponent.SettingAccount.SendAs -> AccountSendAsView(page.component)
                is SettingAccountComponent.SettingAccount.Server -> AccountServerView(page.component)
                is SettingAccountComponent.SettingAccount.Advanced -> AccountAdvancedView(page.component)
                // With no page the tab area stays empty.
                SettingAccountComponent.SettingAccount.Empty -> Unit
            }
        }
    }
    // Placed after the Column, outside its layout; each dialog view reads its own state from the
    // same component.
    UserProgressDialogView(component)
    OxErrorDialogView(component)
    UserActionDialogView(component)
}
