/*
 * Shows a PlainTooltip in the given TooltipScope, with the
 * ComposableSingletonsComposeViewKtClosure4 check icon as its body.
 */
package so.rework.app.ui.screens.compose

import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming", "ktlint:standard:class-naming")
internal object ComposableSingletonsComposeViewKtClosure10 : @Composable (TooltipScope) -> Unit {
    @Composable
    override operator fun invoke(
        tooltipScope: TooltipScope,
    ) {
        // The object itself is passed as content, so every call hands PlainTooltip the same
        // instance.
        tooltipScope.PlainTooltip(content = ComposableSingletonsComposeViewKtClosure4)
    }
}
