/*
 * Builds the tray menu's items during composition. Each click launches its own closure object in
 * the given coroutine scope, passing the router and, for the log report, also the app. The label
 * strings are read from generated resources when the menu composes.
 */
package so.rework.app

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.MenuScope

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.exit_app
import app.rendavan.desktop.desktop.generated.resources.menu_report_log
import app.rendavan.desktop.desktop.generated.resources.open_app

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

import so.rework.app.ui.windows.DefaultAppRouter

/**
 * System tray menu with open, exit and report-log items.
 */
internal class AppShowMainClosure4x1(
    private val app: App,
    private val coroutineScope: CoroutineScope,
    private val appRouter: DefaultAppRouter,
) : @Composable (MenuScope) -> Unit {
    @Composable
    override fun invoke(trayScope: MenuScope) {
        // The open item appears only when the app's requestForegroundSupport flag is set. The exit
        // and report-log items are always added.
        if (app.requestForegroundSupport) {
            trayScope.Item(
                text = stringResource(Res.string.open_app),
                onClick = { coroutineScope.launch(block = AppShowMainClosure4x1x1x1(appRouter)) },
            )
        }

        trayScope.Item(
            text = stringResource(Res.string.exit_app),
            onClick = { coroutineScope.launch(block = AppShowMainClosure4x1x2x1(appRouter)) },
        )

        // The separator sets the report-log item apart from the open and exit items.
        trayScope.Separator()
        trayScope.Item(
            text = stringResource(Res.string.menu_report_log),
            onClick = { coroutineScope.launch(block = AppShowMainClosure4x1x3x1(app, appRouter)) },
        )
    }
}
