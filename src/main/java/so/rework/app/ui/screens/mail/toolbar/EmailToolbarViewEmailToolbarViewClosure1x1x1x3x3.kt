/*
 * Shows two items in the drop-down column and sends each click to the optional toolbar component.
 * Each click then hides the menu by writing false to the shared MutableState that the caller
 * watches. The compose item sends the captured action inside a coroutine launched on the given
 * scope. The to-me item calls showToMe directly in the click handler.
 */
package so.rework.app.ui.screens.mail.toolbar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.compose
import app.rendavan.desktop.desktop.generated.resources.to_me

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem
import so.rework.app.ui.model.toolbar.EmailToolbarAction

// Entries of the compose drop-down menu; each one closes the menu once handled.
internal class EmailToolbarViewEmailToolbarViewClosure1x1x1x3x3(
    val coroutineScope: CoroutineScope,
    val component: EmailToolbarComponent?,
    val menu: EmailToolbarAction,
    val showComposeMenuDelegate: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(columnScope: ColumnScope) {
        OxDropdownMenuItem(
            text = stringResource(Res.string.compose),
            onClick = {
                coroutineScope.launch {
                    // A null component skips the action, but the menu still closes.
                    component?.onMenuAction(menu)
                    // Runs only after onMenuAction returns inside the launched coroutine, so the
                    // menu closes after the action rather than at the moment of the click.
                    showComposeMenuDelegate.value = false
                }
            },
        )

        // Unlike the compose entry, this handler launches no coroutine.
        OxDropdownMenuItem(
            text = stringResource(Res.string.to_me),
            onClick = {
                component?.showToMe()
                showComposeMenuDelegate.value = false
            },
        )
    }
}
