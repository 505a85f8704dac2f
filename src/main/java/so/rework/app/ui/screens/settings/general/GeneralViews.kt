/*
 * Draws the update, labs and about pages of the general settings, together with the about page's
 * component. The update and labs views collect their component's StateFlows and lay rows out with
 * SettingRow in a scrolling column. Every setting change goes to a component method. Only the
 * menu-open flags, the typed API address and the log-report flag live in Compose state. The about
 * component takes no ComponentContext and reports problems through a BasicHelpSetupComponent built
 * around the AppRouter it is given.
 */
package so.rework.app.ui.screens.settings.general

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.report_problem
import com.ninefolders.hd3.domain.model.LogResult
import org.jetbrains.compose.resources.stringResource
import so.rework.app.desktop.BuildConfig
import so.rework.app.ui.components.buttons.OxTextButton
import so.rework.app.ui.screens.base.component.BasicHelpSetupComponent
import so.rework.app.ui.screens.settings.repoter.LogReportView
import so.rework.app.ui.windows.AppRouter
import so.rework.app.extension.toUiString
import so.rework.app.ui.components.dropdowns.OxExposedDropdownMenuBox

/**
 * The label and the control each get weight 1f, so the row is split in half. The control therefore
 * starts at the same x position in every row, whatever the label length.
 */
@Composable
private fun SettingRow(label: String, content: @Composable () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        Box(modifier = Modifier.weight(1f)) { content() }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GeneralUpdateView(component: GeneralUpdateComponent) {
    // These are kept as State objects rather than delegated values because they are passed to the
    // closure helpers below, which then hold the State itself instead of a value copied here.
    val checkUpdateEnable = component.checkUpdateEnable.collectAsState()
    val checkUpdatePeriod = component.checkUpdatePeriod.collectAsState()
    // These are the open flags for the two menus. remember keeps them across recompositions, and
    // both start closed.
    val showUpdateEnabled = remember { mutableStateOf(false) }
    val showUpdatePeriod = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        SettingRow("Version") { Text(component.currentVersion) }
        SettingRow("Check for updates") {
            // The box opens and closes only through showUpdateEnabled. Its content comes from
            // GeneralUpdateViewUpdateViewClosure1x2, which receives the current option, that flag
            // and the component.
            ExposedDropdownMenuBox(
                expanded = showUpdateEnabled.value,
                onExpandedChange = { showUpdateEnabled.value = it },
                content = GeneralUpdateViewUpdateViewClosure1x2(checkUpdateEnable, showUpdateEnabled, component),
            )
        }
        SettingRow("When") {
            Box {
                // The button only opens the menu. Its label comes from
                // GeneralUpdateViewUpdateViewClosure1x4x2 with the current period and the flag.
                OutlinedButton(
                    onClick = { showUpdatePeriod.value = true },
                    modifier = Modifier.fillMaxWidth(),
                    content = GeneralUpdateViewUpdateViewClosure1x4x2(checkUpdatePeriod, showUpdatePeriod),
                )
                // The menu shares the Box with the button, so it anchors to the button. A dismiss
                // request clears the flag, and the items from
                // GeneralUpdateViewUpdateViewClosure1x4x4 receive the component and the flag.
                DropdownMenu(
                    expanded = showUpdatePeriod.value,
                    onDismissRequest = { showUpdatePeriod.value = false },
                    content = GeneralUpdateViewUpdateViewClosure1x4x4(component, showUpdatePeriod),
                )
            }
        }
    }
}

@Composable
fun GeneralLabsView(component: GeneralLabsComponent) {
    val loggingLevel = component.loggingLevel.collectAsState()
    val showChatSetting by component.showChatSetting.collectAsState()
    val showWebChatSetting by component.showWebChatSetting.collectAsState()
    val chatEnabled by component.chatEnabled.collectAsState()
    val useWebChat by component.useWebChat.collectAsState()
    val showCustomApiUrlSetting by component.showCustomApiUrlSetting.collectAsState()
    val customApiUrl by component.customApiUrl.collectAsState()
    val customApiUrlError by component.customApiUrlError.collectAsState()
    val defaultApiUrl by component.defaultApiUrl.collectAsState()
    val isApiTesting by component.isApiTesting.collectAsState()
    val apiTestResult by component.apiTestResult.collectAsState()
    // This is a local copy of the typed address. Because customApiUrl is the remember key, the
    // copy resets whenever that value changes. Typing edits only this copy until Save sends it.
    var url by remember(customApiUrl) { mutableStateOf(customApiUrl) }
    val urlFocus = remember { FocusRequester() }

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        SettingRow("Logging") {
            // The box starts from the current level as UI text. The items from
            // GeneralLabsViewLoggingSettingViewClosure1x1 receive the State and the component.
            OxExposedDropdownMenuBox(
                modifier = Modifier.fillMaxWidth(),
                initValue = loggingLevel.value.toUiString(),
                dropdownMenus = GeneralLabsViewLoggingSettingViewClosure1x1(loggingLevel, component),
            )
        }
        // Each optional row is drawn only while its component flag is true, so whether a setting
        // appears is decided by the component, not here.
        if (showChatSetting) {
            SettingRow("Chat") { Switch(checked = chatEnabled, onCheckedChange = component::setChatEnabled) }
        }
        if (showWebChatSetting) {
            SettingRow("Use web chat") { Switch(checked = useWebChat, onCheckedChange = component::setUseWebChat) }
        }
        if (showCustomApiUrlSetting) {
            // With Unit as its key, this effect runs once each time the API section enters
            // composition, and it receives urlFocus.
            LaunchedEffect(Unit, GeneralLabsViewCustomApiUrlSettingViewClosure3x1x1x1x6x1(urlFocus))
            // Every keystroke updates the local text and asks the component to validate it. The
            // verdict comes back through customApiUrlError: a non-null value marks the field as an
            // error and disables Save.
            OutlinedTextField(
                value = url,
                onValueChange = {
                    url = it
                    component.isValidCustomApiUrl(it)
                },
                label = { Text("API address") },
                placeholder = { Text(defaultApiUrl) },
                isError = customApiUrlError != null,
                singleLine = true,
                modifier = Modifier.fillMaxWidth().focusRequester(urlFocus),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // Save sends the local text rather than customApiUrl. Reset and Test act on the
                // component alone, and Test stays disabled while isApiTesting is true.
                Button(onClick = { component.setCustomApiUrl(url) }, enabled = customApiUrlError == null) { Text("Save") }
                TextButton(onClick = component::clearCustomApiUrl) { Text("Reset") }
                TextButton(onClick = component::testApiConnection, enabled = !isApiTesting) { Text("Test") }
                if (isApiTesting) CircularProgressIndicator()
            }
        }
    }

    // The dialog shows while apiTestResult is non-null. Both dismiss paths call dismissTestResult,
    // so the dialog closes only once the component clears the result. The body joins only the
    // non-null endpoint, response and error; for example, a null response leaves two lines.
    apiTestResult?.let { result ->
        AlertDialog(
            onDismissRequest = component::dismissTestResult,
            confirmButton = { TextButton(onClick = component::dismissTestResult) { Text("OK") } },
            title = { Text(if (result.isSuccess) "Connection succeeded" else "Connection failed") },
            text = { Text(listOfNotNull(result.apiEndpoint, result.responseData, result.errorMessage).joinToString("\n")) },
        )
    }
}

interface GeneralAboutComponent {
    val versionName: String
    val osName: String

    /** Saves the log and opens a new message to support with it attached. */
    suspend fun reportProblem(): LogResult
}

/**
 * Unlike the other general pages, this component is built from the AppRouter alone, without a
 * ComponentContext. Both values are read from BuildConfig on each access.
 */
class DefaultGeneralAboutComponent(private val appRouter: AppRouter) : GeneralAboutComponent {
    override val versionName: String get() = BuildConfig.VERSION_NAME
    override val osName: String get() = BuildConfig.OS_NAME

    /**
     * A new BasicHelpSetupComponent is built for every report, with the router and a null second
     * argument. Its onReportProblem result is returned unchanged.
     */
    override suspend fun reportProblem(): LogResult = BasicHelpSetupComponent(appRouter, null).onReportProblem()
}

@Composable
fun GeneralAboutView(component: GeneralAboutComponent) {
    // This flag is the view's only local state, and the report dialog is shown while it is true.
    var showLogReport by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text("RendaVan", style = MaterialTheme.typography.headlineSmall)
        Text("Version ${component.versionName}")
        Text(component.osName, style = MaterialTheme.typography.bodySmall)
        OxTextButton(onClick = { showLogReport = true }, text = stringResource(Res.string.report_problem))
    }
    // Both callbacks clear the flag, so the dialog closes on dismiss and after any answer.
    if (showLogReport) {
        LogReportView(
            onDismiss = { showLogReport = false },
            onLogReport = { confirmed ->
                showLogReport = false
                if (confirmed) component.reportProblem()
            },
        )
    }
}
