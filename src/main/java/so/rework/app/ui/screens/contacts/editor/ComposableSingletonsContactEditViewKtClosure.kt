package so.rework.app.ui.screens.contacts.editor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

// Empty composable content.
internal object ComposableSingletonsContactEditViewKtClosure : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
    }
}
