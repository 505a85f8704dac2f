/*
 * Builds the window's menu bar from the AppComponent's current screen. A Tools menu with a Sync
 * item appears only while the screen requests the mail pane. A Help menu with a Report log item is
 * always present. Each item forwards its MenuAction to component.onMenuAction, which carries out
 * the action.
 */
package so.rework.app.ui.windows.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.MenuBar

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.menu_help
import app.rendavan.desktop.desktop.generated.resources.menu_report_log
import app.rendavan.desktop.desktop.generated.resources.menu_sync
import app.rendavan.desktop.desktop.generated.resources.menu_tools

import com.ninefolders.hd3.domain.model.AppPane

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.model.MenuAction
import so.rework.app.ui.screens.AppComponent

@Composable
fun FrameWindowScope.AppMenuBar(
    component: AppComponent,
) {
    // Collecting as state makes the menu bar recompose whenever currentScreen emits, so Tools
    // appears or disappears as the user moves between panes.
    val screenType by component.currentScreen.collectAsState()

    MenuBar {

        // Tools (mail pane only)
        if (screenType.requestPane == AppPane.MailPane) {
            Menu(stringResource(Res.string.menu_tools), mnemonic = 'T') {
                // The label is resolved inside the composable Menu content because Item takes a
                // plain String rather than a resource.
                val text = stringResource(Res.string.menu_sync)
                Item(text = text, onClick = {
                    component.onMenuAction(MenuAction.Sync)
                })
            }
        }


        // Help
        Menu(stringResource(Res.string.menu_help), mnemonic = 'H') {
            val text = stringResource(Res.string.menu_report_log)
            Item(text = text, onClick = {
                component.onMenuAction(MenuAction.ReportLog)
            })
        }
    }
}
