package so.rework.app.ui.screens.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import so.rework.app.ui.components.snackbar.OxSnackbar
import so.rework.app.ui.components.snackbar.OxSnackbarData

@Suppress("ktlint:standard:function-naming", "ktlint:standard:class-naming")
internal object ComposableSingletonsComposeViewKtClosure : Function3<OxSnackbarData, Composer?, Int, Unit> {
    @Composable
    override operator fun invoke(
        it: OxSnackbarData,
        composer: Composer?,
        changed: Int,
    ) {
        OxSnackbar(it)
    }
}
