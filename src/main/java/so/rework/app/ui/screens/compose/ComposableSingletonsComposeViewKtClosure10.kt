package so.rework.app.ui.screens.compose

import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

@Suppress("ktlint:standard:function-naming", "ktlint:standard:class-naming")
internal object ComposableSingletonsComposeViewKtClosure10 : Function3<TooltipScope, Composer?, Int, Unit> {
    @Composable
    override operator fun invoke(
        tooltipScope: TooltipScope,
        composer: Composer?,
        changed: Int,
    ) {
        tooltipScope.PlainTooltip(content = `ComposableSingletons$ComposeViewKt`.`lambda-4`)
    }
}
