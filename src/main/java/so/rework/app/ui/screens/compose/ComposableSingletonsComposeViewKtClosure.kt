/*
 * Renders snackbar content by handing each OxSnackbarData it receives to OxSnackbar, as one shared
 * object usable wherever a composable taking that data is expected.
 */
package so.rework.app.ui.screens.compose

import androidx.compose.runtime.Composable
import so.rework.app.ui.components.snackbar.OxSnackbar
import so.rework.app.ui.components.snackbar.OxSnackbarData

@Suppress("ktlint:standard:function-naming", "ktlint:standard:class-naming")
internal object ComposableSingletonsComposeViewKtClosure : @Composable (OxSnackbarData) -> Unit {
    @Composable
    override operator fun invoke(
        it: OxSnackbarData,
    ) {
        OxSnackbar(it)
    }
}
