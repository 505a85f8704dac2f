package so.rework.app.ui.screens.settings.email

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.ComposeBodyOption
import com.ninefolders.hd3.domain.model.ComposeSeparatorOption
import com.ninefolders.hd3.domain.model.EmailStartPage
import com.ninefolders.hd3.domain.model.ListAutoAdvanced
import com.ninefolders.hd3.domain.model.MailListDisplayDensity
import com.ninefolders.hd3.domain.model.MailListSelectionBehavior
import com.ninefolders.hd3.domain.model.ReadingPane
import com.ninefolders.hd3.domain.status.ui.ReplyHeader
import so.rework.app.ui.screens.base.view.OxErrorDialogView
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.base.view.UserProgressDialogView
import so.rework.app.ui.screens.settings.SettingChoiceRow
import so.rework.app.ui.screens.settings.SettingLabeledRow
import so.rework.app.ui.screens.settings.SettingPageColumn
import so.rework.app.ui.screens.settings.SettingPagesView
import so.rework.app.ui.screens.settings.SettingSwitchRow

@Composable
fun SettingEmailView(component: SettingEmailComponent) {
    val pages by component.settingTabs.collectAsState()
    val selected by component.selectedTabIdx.collectAsState()
    val stack by component.childStack.subscribeAsState()
    SettingPagesView(pages, selected, component::updateTabIndex) {
        when (val page = stack.active.instance) {
            is SettingEmailComponent.SettingEmail.General -> EmailGeneralView(page.component)
            is SettingEmailComponent.SettingEmail.Compose -> EmailComposeView(page.component)
            is SettingEmailComponent.SettingEmail.RepliesForwards -> EmailRepliesForwardsView(page.component)
            is SettingEmailComponent.SettingEmail.Advanced -> EmailAdvancedView(page.component)
        }
    }
}

@Composable
fun EmailGeneralView(component: EmailGeneralComponent) {
    val downloadPath by component.downloadPath.collectAsState()
    val organizeByThread by component.isOrganizeByThread.collectAsState()
    val readingPane by component.readingPanePosition.collectAsState()
    val selectionBehavior by component.selectionBehavior.collectAsState()
    val density by component.displayDensity.collectAsState()
    val startPage by component.emailStartPage.collectAsState()

    SettingPageColumn {
        SettingSwitchRow("Organize by thread", organizeByThread, component::updateOrganizeByThread)
        SettingChoiceRow("Reading pane", ReadingPane.entries, readingPane, onSelect = component::updateReadingPanePosition)
        SettingChoiceRow("Selection", MailListSelectionBehavior.entries, selectionBehavior, onSelect = component::updateSelectionBehavior)
        SettingChoiceRow("Display density", MailListDisplayDensity.entries, density, onSelect = component::updateDisplayDensity)
        SettingChoiceRow("Start page", EmailStartPage.entries, startPage, onSelect = component::updateEmailStartPage)
        SettingLabeledRow("Download folder") {
            OutlinedTextField(
                value = downloadPath,
                onValueChange = { component.updateUserDownloadsPath(it) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
    UserProgressDialogView(component)
    OxErrorDialogView(component)
    UserActionDialogView(component)
}

@Composable
fun EmailComposeView(component: EmailComposeComponent) {
    val accounts by component.accountList.collectAsState()
    val isMultiAccount by component.isMultiAccount.collectAsState()
    val defaultAccount by component.defaultAccount.collectAsState()
    val fontFamily by component.fontFamily.collectAsState()
    val fontSize by component.fontSize.collectAsState()

    SettingPageColumn {
        if (isMultiAccount && accounts.isNotEmpty()) {
            SettingChoiceRow(
                "Default account",
                accounts,
                defaultAccount ?: accounts.first(),
                optionName = { it.emailAddress },
                onSelect = component::updateDefaultAccount,
            )
        }
        SettingChoiceRow(
            "Font",
            listOf("Arial", "Calibri", "Courier New", "Georgia", "Tahoma", "Times New Roman", "Verdana"),
            fontFamily,
            onSelect = component::updateFontStyle,
        )
        SettingChoiceRow(
            "Font size",
            component.getFontEntryValues().map { "${it.toInt()}pt" },
            fontSize,
            onSelect = component::updateFontSize,
        )
    }
    UserProgressDialogView(component)
    OxErrorDialogView(component)
    UserActionDialogView(component)
}

@Composable
fun EmailRepliesForwardsView(component: EmailRepliesForwardsComponent) {
    val replyOption by component.replyOption.collectAsState()
    val forwardOption by component.forwardOption.collectAsState()
    val replyHeader by component.replyHeaderOption.collectAsState()
    val separator by component.separatorOption.collectAsState()

    SettingPageColumn {
        SettingChoiceRow("Reply", ComposeBodyOption.entries, replyOption, onSelect = component::updateReplyOption)
        SettingChoiceRow("Forward", ComposeBodyOption.entries, forwardOption, onSelect = component::updateForwardOption)
        SettingChoiceRow("Reply header", ReplyHeader.entries, replyHeader, onSelect = component::updateReplyHeaderOption)
        SettingChoiceRow("Separator", ComposeSeparatorOption.entries, separator, onSelect = component::updateSeparatorOption)
    }
}

@Composable
fun EmailAdvancedView(component: EmailAdvancedComponent) {
    val autoAdvanced by component.autoAdvanced.collectAsState()
    val known by component.isKnownAlwaysShowExternalResources.collectAsState()
    val unknown by component.isUnknownAlwaysShowExternalResources.collectAsState()
    val readWhenOpen by component.isMarkAsReadWhenOpen.collectAsState()
    val readWhenDeleted by component.isMarkAsReadWhenDeleted.collectAsState()
    val readWhenReplying by component.isAutoMarkAsReadWhenReplyingOrForwarding.collectAsState()

    SettingPageColumn {
        SettingChoiceRow("After moving or deleting", ListAutoAdvanced.entries, autoAdvanced, onSelect = component::updateAutoAdvanced)
        SettingSwitchRow("Show external images from known senders", known, component::updateKnownAlwaysShowExternalResources)
        SettingSwitchRow("Show external images from unknown senders", unknown, component::updateUnknownAlwaysShowExternalResources)
        OutlinedButton(onClick = { component.clearPictureApprovals() }) { Text("Clear picture approvals") }
        SettingSwitchRow("Mark as read when opened", readWhenOpen, component::updateMarkAsReadWhenOpen)
        SettingSwitchRow("Mark as read when deleted", readWhenDeleted, component::updateMarkAsReadWhenDeleted)
        SettingSwitchRow("Mark as read when replying or forwarding", readWhenReplying, component::updateMarkAsReadWhenReplyingOrForwarding)
    }
    UserProgressDialogView(component)
    OxErrorDialogView(component)
    UserActionDialogView(component)
}
