/*
 * Draws the mail toolbar as one scrolling row built from `component.viewData` items, each choosing
 * its widget by `toolbarId`. A button press launches a closure on the view's remembered coroutine
 * scope, given the component and the action. Drop-down buttons keep their open flag in remembered
 * state and close it before launching the chosen item. With a null component there are no items
 * and the row stays empty.
 */
package so.rework.app.ui.screens.mail.toolbar

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ai_action_extract_contacts
import app.rendavan.desktop.desktop.generated.resources.ai_action_organize
import app.rendavan.desktop.desktop.generated.resources.ai_action_summarize
import app.rendavan.desktop.desktop.generated.resources.send_as_attachment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.dropdowns.OxDropdownMenu
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.model.toolbar.EmailToolbarAction
import so.rework.app.ui.model.toolbar.EmailToolbarId
import so.rework.app.ui.theme.RendaVanTheme

/**
 * The mail toolbar: New mail (with its compose menu), then a button for each action [component] offers for the
 * current selection (delete, archive, move, reply, forward with its menu, read marks, flags, the AI menu, sync).
 * Each button hands its action to the component, which carries it out through the mail action controller.
 */
@Composable
fun EmailToolbarView(component: EmailToolbarComponent?, modifier: Modifier = Modifier) {
    // Both values are read from state flows, so the row recomposes when they change. `isSyncing`
    // counts as false when the component or its value is missing.
    val viewData = component?.viewData?.collectAsState()?.value
    val isSyncing = component?.isSyncing?.collectAsState()?.value == true
    val coroutineScope = rememberCoroutineScope()

    // The row is 40 dp tall and scrolls sideways, so extra buttons can be reached instead of being
    // cut off.
    Row(
        modifier = modifier.fillMaxWidth().height(40.dp).horizontalScroll(rememberScrollState()),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Ids without their own case fall to `else`: a plain button running `...Closure1x1x2x1`,
        // the same closure as the New mail main press.
        viewData?.items.orEmpty().forEach { menu ->
            when (menu.toolbarId) {
                EmailToolbarId.NewMail -> NewMailButton(coroutineScope, component, menu)
                EmailToolbarId.FirstDivider, EmailToolbarId.Divider -> VerticalDivider(
                    modifier = Modifier.height(20.dp).padding(horizontal = 4.dp),
                    color = RendaVanTheme.colorScheme.toolbarDivider,
                )
                EmailToolbarId.Space -> Spacer(modifier = Modifier.width(24.dp))
                EmailToolbarId.Forward -> ForwardButton(coroutineScope, component, menu)
                EmailToolbarId.AISummaryAndOrganize, EmailToolbarId.ForceAISummaryAndOrganize -> AiMenuButton(coroutineScope, component, menu)
                // While a sync runs, a spinner takes the button's place, so Sync cannot be pressed
                // again until `isSyncing` turns false.
                EmailToolbarId.Sync -> if (isSyncing) {
                    CircularProgressIndicator(modifier = Modifier.padding(horizontal = 8.dp).size(18.dp), strokeWidth = 2.dp)
                } else {
                    ToolbarButton(menu) { coroutineScope.launch(block = EmailToolbarViewEmailToolbarViewClosure1x1x5x1(component, menu)) }
                }
                else -> ToolbarButton(menu) { coroutineScope.launch(block = EmailToolbarViewEmailToolbarViewClosure1x1x2x1(component, menu)) }
            }
        }
    }
}

private val ToolbarButtonPadding = PaddingValues(horizontal = 8.dp)

/** A toolbar button: the action's icon and name, in the action's colour. */
@Composable
private fun ToolbarButton(menu: EmailToolbarAction, trailing: (@Composable RowScope.() -> Unit)? = null, onClick: () -> Unit) {
    val id = menu.toolbarId
    // The enabled state comes from the action, so a disabled action's button ignores clicks.
    TextButton(onClick = onClick, enabled = menu.enabled, contentPadding = ToolbarButtonPadding) {
        // Actions without an icon show only the name, with no gap before it.
        id.icon?.let { icon ->
            Icon(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(18.dp), tint = id.color.toColor())
            Spacer(modifier = Modifier.width(4.dp))
        }
        // The text greys out when the action is disabled, but the icon keeps the action's colour
        // either way.
        Text(text = id.toolbarName, style = RendaVanTheme.typography.labelMedium, color = if (menu.enabled) id.color.toColor() else RendaVanTheme.colorScheme.textButtonDisabledContent)
        // Trailing content, such as a menu button's arrow, is drawn after the name inside the same
        // button.
        trailing?.invoke(this)
    }
}

/**
 * Draws New mail as a split control. The main button launches the same closure as plain toolbar
 * buttons, and a second button opens the compose menu. That menu's items come from a closure given
 * the scope, component, action and the menu's open flag.
 */
@Composable
private fun NewMailButton(coroutineScope: CoroutineScope, component: EmailToolbarComponent?, menu: EmailToolbarAction) {
    val showComposeMenu = remember { mutableStateOf(false) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        TextButton(
            onClick = { coroutineScope.launch(block = EmailToolbarViewEmailToolbarViewClosure1x1x2x1(component, menu)) },
            content = { ComposableSingletonsEmailToolbarViewKtClosure(this) },
        )
        // The Box anchors the compose menu under the second button.
        Box {
            TextButton(
                onClick = { showComposeMenu.value = true },
                content = { ComposableSingletonsEmailToolbarViewKtClosure2(this) },
            )
            OxDropdownMenu(
                expanded = showComposeMenu.value,
                onDismissRequest = { showComposeMenu.value = false },
                content = { EmailToolbarViewEmailToolbarViewClosure1x1x1x3x3(coroutineScope, component, menu, showComposeMenu)(this) },
            )
        }
    }
}

/**
 * Draws Forward as a menu with two items. Forward runs a closure given the component and the
 * action; send as attachment runs one given only the component.
 */
@Composable
private fun ForwardButton(coroutineScope: CoroutineScope, component: EmailToolbarComponent?, menu: EmailToolbarAction) {
    val expanded = remember { mutableStateOf(false) }
    MenuButton(menu, expanded) {
        OxDropdownMenuItem(
            text = EmailToolbarId.Forward.toolbarName,
            onClick = {
                expanded.value = false
                coroutineScope.launch(block = EmailToolbarViewEmailToolbarViewClosure1x1x3x1x1(component, menu))
            },
        )
        OxDropdownMenuItem(
            text = stringResource(Res.string.send_as_attachment),
            onClick = {
                expanded.value = false
                coroutineScope.launch(block = EmailToolbarViewEmailToolbarViewClosure1x1x3x2x1(component))
            },
        )
    }
}

/**
 * With no AI provision, all three items show. Otherwise Summarize depends on `enableSummaryAi`,
 * and both Organize and Extract contacts depend on `enableExtraction`. If both flags are false,
 * the menu opens with no items.
 */
@Composable
private fun AiMenuButton(coroutineScope: CoroutineScope, component: EmailToolbarComponent?, menu: EmailToolbarAction) {
    val expanded = remember { mutableStateOf(false) }
    val provision = menu.aiProvision
    MenuButton(menu, expanded) {
        if (provision == null || provision.enableSummaryAi) {
            OxDropdownMenuItem(
                text = stringResource(Res.string.ai_action_summarize),
                onClick = {
                    expanded.value = false
                    coroutineScope.launch(block = EmailToolbarViewEmailToolbarViewClosure1x1x4x1x1(component, menu))
                },
            )
        }
        if (provision == null || provision.enableExtraction) {
            OxDropdownMenuItem(
                text = stringResource(Res.string.ai_action_organize),
                onClick = {
                    expanded.value = false
                    coroutineScope.launch(block = EmailToolbarViewEmailToolbarViewClosure1x1x4x2x1(component, menu))
                },
            )
            OxDropdownMenuItem(
                text = stringResource(Res.string.ai_action_extract_contacts),
                onClick = {
                    expanded.value = false
                    coroutineScope.launch(block = EmailToolbarViewEmailToolbarViewClosure1x1x4x3x1(component, menu))
                },
            )
        }
    }
}

/** A toolbar button that opens a menu of [items] under it. */
@Composable
private fun MenuButton(menu: EmailToolbarAction, expanded: MutableState<Boolean>, items: @Composable () -> Unit) {
    // A press sets `expanded`, and a dismiss request clears it. The menu opens from the Box
    // holding the button, so it appears under it.
    Box {
        ToolbarButton(menu, trailing = { ComposableSingletonsEmailToolbarViewKtClosure2(this) }) { expanded.value = true }
        OxDropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) { items() }
    }
}
