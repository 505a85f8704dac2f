/*
 * Renders the e-mail compose settings page. A default-account picker is shown only while
 * isMultiAccount is true, followed by a stationery group for font family, font size and the
 * colours of new mail and of replies. Values are collected from the component's flows, and each
 * dropdown keeps its open flag in a remembered MutableState. Menu content comes from a closure
 * class handed the current value, that flag and the component. Colour choices go back through
 * method references, and the dialogs are composed after the scrolling column.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.platform.ColorMaps
import java.text.DecimalFormat
import so.rework.app.extension.toName
import so.rework.app.ui.components.buttons.OxOutlinedButton
import so.rework.app.ui.components.column.OxScrollableColumn
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.screens.base.view.OxErrorDialogView
import so.rework.app.ui.screens.base.view.UserActionDialogView
import so.rework.app.ui.screens.base.view.UserProgressDialogView
import so.rework.app.ui.screens.contacts.details.extension.toColorInt
import so.rework.app.ui.screens.settings.SettingLabeledRow
import so.rework.app.ui.theme.RendaVanTheme

/** The e-mail compose page: the account new mail is sent from, and the font, size and colours of new mail and of replies. */
@Composable
fun EmailComposeView(component: EmailComposeComponent) {
    val isMultiAccount by component.isMultiAccount.collectAsState()

    OxScrollableColumn(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        // When false, the picker leaves composition entirely: its flows are not collected, and its
        // remembered open flag is discarded, so it starts closed if it returns.
        if (isMultiAccount) {
            DefaultAccountView(component)
        }
        StationeryView(component)
    }
    UserProgressDialogView(component)
    OxErrorDialogView(component)
    UserActionDialogView(component)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DefaultAccountView(component: EmailComposeComponent) {
    // Kept as State objects instead of unwrapped with by, so the closure receives them and reads
    // the current value itself.
    val defaultAccount = component.defaultAccount.collectAsState()
    val accountList = component.accountList.collectAsState()
    val showAccountList = remember { mutableStateOf(false) }

    SettingLabeledRow("Default account") {
        // onExpandedChange gets the box's requested state, toggled by taps on the anchor, and
        // stores it in the flag that drives expanded.
        ExposedDropdownMenuBox(
            expanded = showAccountList.value,
            onExpandedChange = { showAccountList.value = it },
            content = EmailComposeViewDefaultAccountViewClosure1x2(defaultAccount, showAccountList, accountList, component),
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun StationeryView(component: EmailComposeComponent) {
    val fontFamily by component.fontFamily.collectAsState()
    val fontSize by component.fontSize.collectAsState()
    val fontColorNew by component.fontColorNew.collectAsState()
    val fontColorReFwd by component.fontColorReFwd.collectAsState()
    val showFontFamily = remember { mutableStateOf(false) }
    val showFontSize = remember { mutableStateOf(false) }
    // Cancelled when StationeryView leaves composition; only the font size closure receives it.
    val coroutineScope = rememberCoroutineScope()
    // Prints at most two decimals, drops trailing zeros and uses the default locale's separator:
    // 12.0 gives "12", 10.5 gives "10.5" and 9.25 gives "9.25". Remembered so one formatter serves
    // every recomposition.
    val decimalFormat = remember { DecimalFormat("#.##") }

    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Stationery", style = RendaVanTheme.typography.dropdownItem)
        SettingLabeledRow("Font") {
            ExposedDropdownMenuBox(
                expanded = showFontFamily.value,
                onExpandedChange = { showFontFamily.value = it },
                content = EmailComposeViewStationeryViewClosure1x2(component, fontFamily, showFontFamily),
            )
        }
        SettingLabeledRow("Font size") {
            ExposedDropdownMenuBox(
                expanded = showFontSize.value,
                onExpandedChange = { showFontSize.value = it },
                content = EmailComposeViewStationeryViewClosure1x4(fontSize, showFontSize, component, decimalFormat, coroutineScope),
            )
        }
        SettingLabeledRow("Font colour of new messages") {
            // The label and the swatch closure are both built from the same collected Int, and a
            // choice goes to updateFontColorNew.
            FontColorButton(fontColorNew, EmailComposeViewStationeryViewClosure1x5(fontColorNew), component::updateFontColorNew)
        }
        SettingLabeledRow("Font colour of replies and forwards") {
            // Same layout for replies and forwards, writing through updateFontColorReFwd instead.
            FontColorButton(fontColorReFwd, EmailComposeViewStationeryViewClosure1x7(fontColorReFwd), component::updateFontColorReFwd)
        }
    }
}

/** A button showing the colour ([swatch]) and its name, opening the list of colours to choose one. */
@Composable
private fun FontColorButton(color: Int, swatch: @Composable () -> Unit, onColor: (Int) -> Unit) {
    // Local to each button, so the two colour menus open separately. The button only opens it; a
    // dismissal or a choice closes it.
    val expanded = remember { mutableStateOf(false) }
    Box {
        OxOutlinedButton(onClick = { expanded.value = true }) {
            swatch()
            Spacer(Modifier.width(8.dp))
            // The name comes from the first ColorMaps entry whose key converts to the same Int.
            // With no match, the low 24 bits are shown as hex with alpha dropped, so a packed
            // value of 0xFF336699 prints "#336699".
            Text(
                ColorMaps.entries.firstOrNull { it.key.toColorInt() == color }?.value?.third?.toName() ?: "#%06X".format(color and 0xFFFFFF),
                style = RendaVanTheme.typography.dropdownItem,
            )
        }
        OxDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // Every ColorMaps entry becomes one item, in the map's iteration order. A choice
            // closes the menu before onColor runs.
            ColorMaps.forEach { entry ->
                OxDropdownMenuItem(
                    text = entry.value.third.toName(),
                    onClick = {
                        expanded.value = false
                        onColor(entry.key.toColorInt())
                    },
                    leadingIcon = {
                        Box(Modifier.size(16.dp).clip(CircleShape).background(Color(entry.key.toColorInt()), CircleShape))
                    },
                )
            }
        }
    }
}
