/*
 * A composable lambda that renders the given App's main UI in the application scope, using the
 * App's own router.
 */
package so.rework.app

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.window.ApplicationScope

import java.util.concurrent.atomic.AtomicReference

internal class MainMainTimeInMillisClosure1x1x1x2(
    private val app: App,
    private val appScope: ApplicationScope,
    private val appFontFamily: AtomicReference<FontFamily?>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        app.ShowMain(
            appScope,
            app.appRouter,
            appFontFamily.get() ?: FontFamily.Default,
        )
    }
}
