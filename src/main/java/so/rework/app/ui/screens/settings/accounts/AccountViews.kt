package so.rework.app.ui.screens.settings.accounts

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.SendMailAs
import com.ninefolders.hd3.domain.model.virtual.SignatureUsage
import com.ninefolders.hd3.domain.model.virtual.SystemFolder
import so.rework.app.ui.model.SecurityType
import so.rework.app.ui.screens.base.view.OxErrorDialogView
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.base.view.UserProgressDialogView
import so.rework.app.ui.screens.settings.SettingChoiceRow
import so.rework.app.ui.screens.settings.SettingLabeledRow
import so.rework.app.ui.screens.settings.SettingPage
import so.rework.app.ui.screens.settings.SettingPageColumn
import so.rework.app.ui.screens.settings.SettingPagesView
import so.rework.app.ui.screens.settings.SettingScreen
import so.rework.app.ui.screens.settings.SettingSwitchRow
import so.rework.app.ui.screens.settings.accounts.alias.AddAliasComponent

private val accountColors = listOf(
    "#FF3B30", "#FF9500", "#FFCC00", "#34C759", "#00C7BE", "#007AFF", "#5856D6", "#AF52DE", "#FF2D55", "#8E8E93",
)

/** The account tab: the account picker, the account's pages and the selected page. */
@Composable
fun SettingAccountView(component: SettingAccountComponent) {
    val accounts by component.accounts.collectAsState()
    val current by component.currentAccount.collectAsState()
    val allowMultiAccount by component.allowMultiAccount.collectAsState()
    val pages by component.settingTabs.collectAsState()
    val selected by component.selectedTabIdx.collectAsState()
    val stack by component.childStack.subscribeAsState()
    // The tab opens with no account chosen (the component starts with none): choose the first one and its information page.
    LaunchedEffect(accounts, current) { if (current == null) accounts.firstOrNull()?.let { component.changeAccount(it); component.updateTabIndex(SettingPage(SettingScreen.AccountInfo)) } }

    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            val account = current
            if (account != null && accounts.isNotEmpty()) {
                Box(modifier = Modifier.weight(1f)) {
                    SettingChoiceRow("Account", accounts, account, optionName = { it.emailAddress }, onSelect = component::changeAccount)
                }
            } else {
                Text("No account", modifier = Modifier.weight(1f))
            }
            if (allowMultiAccount) {
                OutlinedButton(onClick = { component.onAddAccount() }) { Text("Add account") }
            }
        }
        SettingPagesView(pages, selected, component::updateTabIndex) {
            when (val page = stack.active.instance) {
                is SettingAccountComponent.SettingAccount.Information -> AccountInformationView(page.component)
                is SettingAccountComponent.SettingAccount.MailBox -> AccountMailboxView(page.component)
                is SettingAccountComponent.SettingAccount.SendAs -> AccountSendAsView(page.component)
                is SettingAccountComponent.SettingAccount.Server -> AccountServerView(page.component)
                is SettingAccountComponent.SettingAccount.Advanced -> AccountAdvancedView(page.component)
                SettingAccountComponent.SettingAccount.Empty -> Unit
            }
        }
    }
    UserProgressDialogView(component)
    OxErrorDialogView(component)
    UserActionDialogView(component)
}

@Composable
fun AccountInformationView(component: AccountInfoComponent) {
    val description by component.description.collectAsState()
    val accountColor by component.accountColor.collectAsState()
    val senderName by component.senderName.collectAsState()
    val signatures by component.signatures.collectAsState()
    val signatureNew by component.signatureNew.collectAsState()
    val signatureReplies by component.signatureRepliesForwards.collectAsState()
    val showVacation by component.showVacation.collectAsState()
    val loadingVacation by component.loadingVacation.collectAsState()
    val vacation by component.vacationInfo.collectAsState()
    var descriptionInput by remember(description) { mutableStateOf(description) }
    var senderInput by remember(senderName) { mutableStateOf(senderName) }

    SettingPageColumn {
        SettingLabeledRow("Account name") {
            OutlinedTextField(
                value = descriptionInput,
                onValueChange = { descriptionInput = it },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        if (descriptionInput != description) {
            Button(onClick = { component.updateDescription(descriptionInput) }) { Text("Save account name") }
        }
        SettingLabeledRow("Sender name") {
            OutlinedTextField(
                value = senderInput,
                onValueChange = { senderInput = it },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        if (senderInput != senderName) {
            Button(onClick = { component.setSenderName(senderInput) }) { Text("Save sender name") }
        }
        SettingLabeledRow("Colour") {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                accountColors.forEach { hex ->
                    val color = Color(android.graphics.Color.parseColor(hex))
                    val chosen = accountColor == android.graphics.Color.parseColor(hex)
                    Box(
                        modifier = Modifier
                            .size(20.dp)
                            .background(color, CircleShape)
                            .then(if (chosen) Modifier.border(2.dp, MaterialTheme.colorScheme.onSurface, CircleShape) else Modifier)
                            .clickable { component.setAccountColor(hex) },
                    )
                }
            }
        }
        if (signatures.isNotEmpty()) {
            SettingChoiceRow("Signature for new mail", signatures, signatureNew, optionName = { it.displayName }) {
                component.updateSignature(SignatureUsage.New, it)
            }
            SettingChoiceRow("Signature for replies and forwards", signatures, signatureReplies, optionName = { it.displayName }) {
                component.updateSignature(SignatureUsage.ReplyOrForward, it)
            }
        }
        OutlinedButton(onClick = { component.showSignaturePicker() }) { Text("Manage signatures") }
        if (showVacation) {
            if (loadingVacation) {
                Text("Loading automatic replies…")
            } else {
                SettingSwitchRow("Automatic replies", vacation?.isVacationEnable() == true) { component.changeVacationState(it) }
                OutlinedButton(onClick = { component.showVacationPicker() }) { Text("Edit automatic replies") }
            }
        }
    }
    UserProgressDialogView(component)
}

@Composable
fun AccountMailboxView(component: AccountMailboxComponent) {
    val emailSyncEnabled by component.isEmailSyncEnabled.collectAsState()
    val emailSync by component.isEmailSyncAutomatically.collectAsState()
    val calendarSyncEnabled by component.isCalendarSyncEnabled.collectAsState()
    val calendarSync by component.isCalendarSyncAutomatically.collectAsState()
    val contactSyncEnabled by component.isContactSyncEnabled.collectAsState()
    val contactSync by component.isContactSyncAutomatically.collectAsState()
    val frequency by component.syncFrequencyValue.collectAsState()
    val isGmail by component.isGmail.collectAsState()
    val inboxCategories by component.inboxCategories.collectAsState()
    val sentBox by component.sentBox.collectAsState()
    val trashBox by component.trashBox.collectAsState()
    val archiveBox by component.archiveBox.collectAsState()
    val junkBox by component.junkBox.collectAsState()

    SettingPageColumn {
        if (emailSyncEnabled) {
            SettingSwitchRow("Sync email", emailSync, component::updateEmailSyncAutomatically)
        }
        if (calendarSyncEnabled) {
            SettingSwitchRow("Sync calendar", calendarSync, component::updateCalendarSyncAutomatically)
        }
        if (contactSyncEnabled) {
            SettingSwitchRow("Sync contacts", contactSync, component::updateContactSyncAutomatically)
        }
        val options = component.syncFrequencyOptions
        val current = options.firstOrNull { it.value == frequency }
        if (current != null) {
            SettingChoiceRow("Sync frequency", options, current, optionName = { it.optionName }, onSelect = component::updateSyncFrequency)
        }
        if (isGmail) {
            SettingSwitchRow("Inbox categories", inboxCategories.use) {
                component.updateInboxCategories(inboxCategories.copy(use = it))
            }
        }
        SystemFolderRow("Sent", sentBox, component)
        SystemFolderRow("Deleted items", trashBox, component)
        SystemFolderRow("Archive", archiveBox, component)
        SystemFolderRow("Junk", junkBox, component)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = { component.onResync(1) }) { Text("Resync email") }
            if (calendarSyncEnabled) OutlinedButton(onClick = { component.onResync(2) }) { Text("Resync calendar") }
            if (contactSyncEnabled) OutlinedButton(onClick = { component.onResync(3) }) { Text("Resync contacts") }
        }
    }
    UserActionDialogView(component)
}

@Composable
private fun SystemFolderRow(label: String, folder: SystemFolder?, component: AccountMailboxComponent) {
    folder ?: return
    SettingLabeledRow(label) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = { component.showFolderPicker(label, folder) }) { Text(folder.name) }
            TextButton(onClick = { component.clearFolder(folder) }) { Text("Clear") }
        }
    }
}

@Composable
fun AccountSendAsView(component: AccountSendAsComponent) {
    val loading by component.isSendMailAsLoading.collectAsState()
    val showSendAs by component.isShowSendAsMenu.collectAsState()
    val sendMailAsList by component.sendMailAsList.collectAsState()
    val defaultId by component.defaultSendMailAsId.collectAsState()
    val replyTo by component.replyTo.collectAsState()
    val dialog by component.dialog.subscribeAsState()
    var replyToInput by remember(replyTo) { mutableStateOf(replyTo) }

    SettingPageColumn {
        if (showSendAs) {
            Text("Send mail as", style = MaterialTheme.typography.titleSmall)
            if (loading) Text("Loading…")
            sendMailAsList.forEach { sendMailAs ->
                SendMailAsRow(sendMailAs, sendMailAs.id == defaultId, component)
            }
            OutlinedButton(onClick = { component.addAlias() }) { Text("Add another address") }
        }
        SettingLabeledRow("Reply-to address") {
            OutlinedTextField(value = replyToInput, onValueChange = { replyToInput = it }, singleLine = true, modifier = Modifier.fillMaxWidth())
        }
        if (replyToInput != replyTo) {
            Button(onClick = { component.updateReplyTo(replyToInput) }) { Text("Save reply-to address") }
        }
    }

    dialog.child?.instance?.let { AddAliasView(it) }
    UserProgressDialogView(component)
    OxErrorDialogView(component)
    UserActionDialogView(component)
}

@Composable
private fun SendMailAsRow(sendMailAs: SendMailAs, isDefault: Boolean, component: AccountSendAsComponent) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(sendMailAs.name.ifBlank { sendMailAs.emailAddress })
            Text(sendMailAs.emailAddress, style = MaterialTheme.typography.bodySmall)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(checked = component.isIncludeAlwaysCc(sendMailAs), onCheckedChange = { component.updateAlwaysCc(sendMailAs) })
            Text("Cc")
            Checkbox(checked = component.isIncludeAlwaysBcc(sendMailAs), onCheckedChange = { component.updateAlwaysBcc(sendMailAs) })
            Text("Bcc")
        }
        if (isDefault) {
            Text("Default")
        } else {
            TextButton(onClick = { component.makeDefaultSendMailAs(sendMailAs) }) { Text("Make default") }
        }
        if (sendMailAs.type.isEditable()) {
            TextButton(onClick = { component.editSendMailAs(sendMailAs) }) { Text("Edit") }
            TextButton(onClick = { component.deleteSendMailAs(sendMailAs) }) { Text("Delete") }
        }
    }
}

@Composable
fun AddAliasView(component: AddAliasComponent) {
    val isExternal by component.isExternal.collectAsState()
    val isEdit by component.isEdit.collectAsState()
    val name by component.name.collectAsState()
    val domain by component.domain.collectAsState()
    val emailAddress by component.emailAddress.collectAsState()
    val password by component.password.collectAsState()
    val serverAddress by component.serverAddress.collectAsState()
    val port by component.port.collectAsState()
    val securityType by component.securityType.collectAsState()
    val replyTo by component.replyTo.collectAsState()
    val isEnabled by component.isEnabled.collectAsState()
    val isErrorAlert by component.isErrorAlert.collectAsState()

    AlertDialog(
        onDismissRequest = { component.onDismissClicked() },
        title = { Text(if (isEdit) "Edit address" else "Add another address") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                if (!isEdit) {
                    SettingSwitchRow("Another mail server", isExternal) { component.changeExternalInput() }
                }
                OutlinedTextField(value = name, onValueChange = component::updateName, label = { Text("Name") }, singleLine = true)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(
                        value = emailAddress,
                        onValueChange = component::updateEmailAddress,
                        label = { Text("Email address") },
                        singleLine = true,
                        modifier = Modifier.weight(1f),
                    )
                    if (!isExternal && domain.isNotEmpty()) Text(domain, modifier = Modifier.padding(start = 4.dp))
                }
                if (isExternal) {
                    OutlinedTextField(
                        value = password,
                        onValueChange = component::updatePassword,
                        label = { Text("Password") },
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                    )
                    OutlinedTextField(value = serverAddress, onValueChange = component::updateServerAddress, label = { Text("SMTP server") }, singleLine = true)
                    OutlinedTextField(
                        value = port.toString(),
                        onValueChange = { text -> text.toIntOrNull()?.let(component::updatePort) },
                        label = { Text("Port") },
                        singleLine = true,
                    )
                    SettingChoiceRow("Security", SecurityType.entries, securityType, onSelect = component::updateSecurityType)
                    OutlinedTextField(value = replyTo.orEmpty(), onValueChange = component::updateReplyTo, label = { Text("Reply-to") }, singleLine = true)
                }
                if (isErrorAlert) {
                    Text("The address could not be saved.", color = MaterialTheme.colorScheme.error)
                }
            }
        },
        confirmButton = { TextButton(enabled = isEnabled, onClick = { component.saveAlias() }) { Text("Save") } },
        dismissButton = { TextButton(onClick = { component.onDismissClicked() }) { Text("Cancel") } },
    )
}

@Composable
fun AccountServerView(component: AccountServerComponent) {
    val stack by component.childStack.subscribeAsState()
    val needSaved by component.needSaved.collectAsState()

    SettingPageColumn {
        when (val config = stack.active.instance) {
            ServerSettingConfig.Loading -> Text("Loading…")
            ServerSettingConfig.ImapSettingConfig -> ImapSettingView(component)
            else -> OAuthServerSettingView(component, config)
        }
        if (needSaved && stack.active.instance == ServerSettingConfig.ImapSettingConfig) {
            Button(enabled = component.validateInfo(), onClick = { component.saveServerSettings() }) { Text("Save") }
        }
        OutlinedButton(onClick = { component.onRemoveAccount() }) { Text("Remove account") }
    }
    UserProgressDialogView(component)
    OxErrorDialogView(component)
}

@Composable
fun AccountAdvancedView(component: AccountAdvancedComponent) {
    val enabledForwarding by component.enabledForwarding.collectAsState()
    val addresses by component.forwardingAddressList.collectAsState()
    val keep by component.forwardingKeep.collectAsState()
    val showSave by component.showSaveButton.collectAsState()
    val dialog by component.dialog.subscribeAsState()

    SettingPageColumn {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedButton(onClick = { component.showServerRulePicker() }) { Text("Server rules") }
            OutlinedButton(onClick = { component.showManageSenders() }) { Text("Manage senders") }
        }
        SettingSwitchRow("Forwarding", enabledForwarding, component::updateForwardingEnable)
        if (enabledForwarding) {
            addresses.forEach { address ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(address, modifier = Modifier.weight(1f))
                    TextButton(onClick = { component.editForwardEmail(address) }) { Text("Edit") }
                    TextButton(onClick = { component.deleteForwardEmail(address) }) { Text("Delete") }
                }
            }
            OutlinedButton(onClick = { component.addForwardEmail() }) { Text("Add forwarding address") }
            SettingSwitchRow("Keep a copy", keep, component::updateForwardingKeep)
        }
        if (showSave) {
            Button(onClick = { component.saveForwardingSettings() }) { Text("Save") }
        }
    }

    dialog.child?.instance?.let { config ->
        val origin = (config as? ForwardingConfig.Update)?.email.orEmpty()
        var address by remember(config) { mutableStateOf(origin) }
        AlertDialog(
            onDismissRequest = { component.closeForwardInputDialog() },
            title = { Text("Forwarding address") },
            text = { OutlinedTextField(value = address, onValueChange = { address = it }, singleLine = true) },
            confirmButton = {
                TextButton(
                    enabled = address.isNotBlank(),
                    onClick = {
                        when (config) {
                            ForwardingConfig.Create -> component.createForwardingAddress(address.trim())
                            is ForwardingConfig.Update -> component.updateForwardingAddress(config.email, address.trim())
                        }
                    },
                ) { Text("OK") }
            },
            dismissButton = { TextButton(onClick = { component.closeForwardInputDialog() }) { Text("Cancel") } },
        )
    }
    UserProgressDialogView(component)
    OxErrorDialogView(component)
    UserActionDialogView(component)
}
