/*
 * Renders the email settings screen. SettingEmailView reads the tab list, the selected tab and the
 * Decompose child stack from SettingEmailComponent, then draws the page instance that is currently
 * active. EmailGeneralView draws the general email page from EmailGeneralComponent. Each setting
 * value shown is collected from a StateFlow, and each control writes back only through an update
 * method on the component. A change therefore shows on screen only after the component publishes
 * it.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import com.ninefolders.hd3.domain.model.EmailStartPage
import com.ninefolders.hd3.domain.model.MailListDisplayDensity
import com.ninefolders.hd3.domain.model.MailListSelectionBehavior
import com.ninefolders.hd3.domain.model.ReadingPane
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
    // Choosing a tab only calls updateTabIndex. The page drawn inside is picked from the child
    // stack's active instance, not from the selected tab.
    SettingPagesView(pages, selected, component::updateTabIndex) {
        // The when is exhaustive over the sealed SettingEmail, so adding a page subclass stops
        // this from compiling until the subclass gets a branch here.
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
        // Each choice row offers every entry of its enum in declaration order and hands the picked
        // entry to the matching update method.
        SettingChoiceRow("Reading pane", ReadingPane.entries, readingPane, onSelect = component::updateReadingPanePosition)
        SettingChoiceRow("Selection", MailListSelectionBehavior.entries, selectionBehavior, onSelect = component::updateSelectionBehavior)
        SettingChoiceRow("Display density", MailListDisplayDensity.entries, density, onSelect = component::updateDisplayDensity)
        SettingChoiceRow("Start page", EmailStartPage.entries, startPage, onSelect = component::updateEmailStartPage)
        SettingLabeledRow("Download folder") {
            // The field shows downloadPath from the component and sends every keystroke to
            // updateUserDownloadsPath. It keeps no local text, so typed characters appear only
            // once the component updates downloadPath.
            OutlinedTextField(
                value = downloadPath,
                onValueChange = { component.updateUserDownloadsPath(it) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
    // The three dialog views sit outside the column and receive the whole component, so
    // EmailGeneralComponent must also satisfy the progress, error and user-action dialog types
    // they accept.
    UserProgressDialogView(component)
    OxErrorDialogView(component)
    UserActionDialogView(component)
}

