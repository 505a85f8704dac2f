/*
 * Builds two account-setup layouts, each by forwarding to the OxAccountSetupScaffold overload that
 * takes a mainButton slot and a content block. The first joins an optional negative button and the
 * positive button into mainButton, then adds an optional centered row of bottom buttons after the
 * caller's content. The second fills the content with a centered icon, a centered summary and the
 * primary action, and passes the footer as mainButton.
 */
package so.rework.app.ui.components.scaffold

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.screens.base.component.HelpSetupComponent
import so.rework.app.ui.theme.RendaVanTheme

/** An account-setup step with a description, a back/next button pair and a row of further buttons below. */
@Composable
fun OxAccountSetupScaffold(
    title: String,
    modifier: Modifier = Modifier,
    titleAlign: TextAlign = TextAlign.Center,
    desc: String?,
    component: HelpSetupComponent? = null,
    scrollable: Boolean = true,
    content: @Composable ColumnScope.() -> Unit,
    positiveButton: @Composable () -> Unit,
    negativeButton: (@Composable () -> Unit)? = null,
    bottomButtons: (@Composable () -> Unit)? = null,
) {
    // Forwards desc as titleDescription; the buttons come in as separate slots and leave as one
    // combined mainButton.
    OxAccountSetupScaffold(
        title = title,
        modifier = modifier,
        titleAlign = titleAlign,
        titleDescription = desc,
        component = component,
        scrollable = scrollable,
        mainButton = {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The negative button comes first, so in a left-to-right layout it sits left of
                // the positive one; when it is null, only the positive button is drawn.
                negativeButton?.invoke()
                positiveButton()
            }
        },
    ) {
        content()
        // Without bottomButtons the column ends with the caller's content, and no empty row is
        // added.
        if (bottomButtons != null) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
            ) {
                bottomButtons()
            }
        }
    }
}

/** A setup screen with an icon over its title and summary, an action area and a footer. */
@Composable
fun OxAccountSetupScaffold(
    title: String,
    icon: DrawableResource,
    summary: String,
    footerArea: @Composable () -> Unit,
    primaryAction: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Always scrollable; the footer takes the mainButton slot, while primaryAction goes into the
    // content column.
    OxAccountSetupScaffold(
        title = title,
        modifier = modifier,
        scrollable = true,
        mainButton = footerArea,
    ) {
        // The icon is decorative (null description), 72 dp, and centered in the column.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(72.dp).align(Alignment.CenterHorizontally),
        )
        Text(
            text = summary,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = RendaVanTheme.typography.bodyMedium,
            color = RendaVanTheme.colorScheme.secondaryText,
        )
        primaryAction()
    }
}
