/*
 * Draws the settings window from a SettingsComponent: a fixed-width column of tab entries on the
 * left and the active tab's view on the right, read from the component's Decompose stack. Tabs
 * made of pages go through SettingPagesView, which puts a page row above a Children host for the
 * page stack. The service tab has a dropdown of services above its stack instead. Clicks only call
 * the component, and the view redraws from the collected flows and stacks.
 */
package so.rework.app.ui.screens.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.extensions.compose.subscribeAsState
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.screens.settings.accounts.SettingAccountView
import so.rework.app.ui.screens.settings.ai.ComposableSingletonsSettingAiViewKtClosure
import so.rework.app.ui.screens.settings.ai.SettingAiComponent
import so.rework.app.ui.screens.settings.ai.SettingAiPreviewComponent
import so.rework.app.ui.screens.settings.calendar.ComposableSingletonsSettingCalendarViewKtClosure
import so.rework.app.ui.screens.settings.calendar.SettingCalendarComponent
import so.rework.app.ui.screens.settings.email.SettingEmailView
import so.rework.app.ui.screens.settings.general.ComposableSingletonsSettingGeneralViewKtClosure
import so.rework.app.ui.screens.settings.general.SettingGeneralComponent
import so.rework.app.ui.screens.settings.services.ComposableSingletonsSettingServiceViewKtClosure
import so.rework.app.ui.screens.settings.services.SettingServiceComponent

/** The settings window: the tabs on the left, the selected tab's pages on the right. */
@Composable
fun SettingsView(component: SettingsComponent) {
    // The tab list, the selection and the stack are read as state, so a call to updateTabIndex
    // redraws both the highlight and the right side.
    val tabs by component.tabs.collectAsState()
    val selected by component.selectedTabIdx.collectAsState()
    val stack by component.childStack.subscribeAsState()

    Row(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.width(180.dp).fillMaxHeight().padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            tabs.forEach { tab ->
                val isSelected = tab == selected
                // clickable comes before padding, so the whole padded entry takes the click.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { component.updateTabIndex(tab) }
                        .padding(horizontal = 8.dp, vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Icons marked useTint are tinted by selection; other icons get
                    // Color.Unspecified and keep their own colours.
                    val tint = if (!tab.useTint) Color.Unspecified
                    else if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
                    Icon(painterResource(tab.icon), contentDescription = null, modifier = Modifier.size(20.dp), tint = tint)
                    Text(
                        stringResource(tab.title),
                        color = if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                    )
                }
            }
        }
        VerticalDivider()
        Box(modifier = Modifier.weight(1f).fillMaxHeight()) {
            // The right side follows the stack's active child, not selectedTabIdx; each SettingTab
            // kind has its own view.
            when (val tab = stack.active.instance) {
                is SettingsComponent.SettingTab.AccountTab -> SettingAccountView(tab.component)
                is SettingsComponent.SettingTab.EmailTab -> SettingEmailView(tab.component)
                is SettingsComponent.SettingTab.CalendarTab -> SettingCalendarView(tab.component)
                is SettingsComponent.SettingTab.ServiceTab -> SettingServiceView(tab.component)
                is SettingsComponent.SettingTab.GeneralTab -> SettingGeneralView(tab.component)
                is SettingsComponent.SettingTab.AiTab -> SettingAiView(tab.component)
                is SettingsComponent.SettingTab.AiPreviewTab -> SettingAiPreviewView(tab.component)
            }
        }
    }
}

/** A settings tab made of pages: the page row above the selected page. */
@Composable
fun SettingPagesView(
    pages: List<SettingPage>,
    selected: SettingPage?,
    onPageSelected: (SettingPage) -> Unit,
    content: @Composable () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // A tab with a single page shows no page row.
        if (pages.size > 1) {
            SettingTabRow(list = pages, selected = selected, onTabSelected = onPageSelected)
        }
        // The weight gives the page whatever height the page row leaves.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) { content() }
    }
}

/**
 * The calendar, general and AI tabs share this shape: pages and selection come from the component,
 * page clicks go back to updateTabIndex, and Children draws the active page through the tab's own
 * closure.
 */
@Composable
fun SettingCalendarView(component: SettingCalendarComponent) {
    val pages by component.settingTabs.collectAsState()
    val selected by component.selectedTabIdx.collectAsState()
    val stack by component.childStack.subscribeAsState()
    SettingPagesView(pages, selected, component::updateTabIndex) {
        // Children draws only the stack's active child, so the page shown follows updateTabIndex.
        Children(stack = stack) { ComposableSingletonsSettingCalendarViewKtClosure(it) }
    }
}

/**
 * Same as SettingCalendarView, for the general tab's component.
 */
@Composable
fun SettingGeneralView(component: SettingGeneralComponent) {
    val pages by component.settingTabs.collectAsState()
    val selected by component.selectedTabIdx.collectAsState()
    val stack by component.childStack.subscribeAsState()
    SettingPagesView(pages, selected, component::updateTabIndex) {
        Children(stack = stack) { ComposableSingletonsSettingGeneralViewKtClosure(it) }
    }
}

/**
 * Same as SettingCalendarView, for the AI tab's component.
 */
@Composable
fun SettingAiView(component: SettingAiComponent) {
    val pages by component.settingTabs.collectAsState()
    val selected by component.selectedTabIdx.collectAsState()
    val stack by component.childStack.subscribeAsState()
    SettingPagesView(pages, selected, component::updateTabIndex) {
        Children(stack = stack) { ComposableSingletonsSettingAiViewKtClosure(it) }
    }
}

/**
 * Shown in place of the AI tab when AI is not enabled; its texts are fixed strings, not resources.
 */
@Composable
fun SettingAiPreviewView(component: SettingAiPreviewComponent) {
    SettingPageColumn {
        Text("RendaVan AI summarises, organises and drafts your mail.", style = MaterialTheme.typography.titleMedium)
        Text("AI features need a subscription of your workspace.")
        // The button only calls onSubscribeClicked; what happens next is up to the component.
        Button(onClick = { component.onSubscribeClicked() }) { Text("Subscribe") }
    }
}

@Composable
fun SettingServiceView(component: SettingServiceComponent) {
    // currentItem may be null, and then the button reads Choose a service.
    val current by component.currentItem.collectAsState()
    val stack by component.childStack.subscribeAsState()
    // The menu's open state lives in this view; the component only learns which item was chosen.
    val showMenu = remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Box {
            OutlinedButton(onClick = { showMenu.value = true }) {
                Text(current?.let { stringResource(it.titleResId) } ?: "Choose a service")
            }
            DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                // Each item closes the menu and then calls selectServiceMenu with itself.
                component.serviceMenuList.forEach { item ->
                    DropdownMenuItem(
                        text = { Text(stringResource(item.titleResId)) },
                        leadingIcon = { Icon(painterResource(item.iconResId), contentDescription = null, modifier = Modifier.size(20.dp)) },
                        onClick = {
                            showMenu.value = false
                            component.selectServiceMenu(item)
                        },
                    )
                }
            }
        }
        // The selected service's page fills the height left below the chooser.
        Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
            Children(stack = stack) { ComposableSingletonsSettingServiceViewKtClosure(it) }
        }
    }
}
