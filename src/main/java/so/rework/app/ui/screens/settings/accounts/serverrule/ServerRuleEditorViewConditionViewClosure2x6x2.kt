package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down

import com.rework.foundation.model.mailbox.RendaVanFilterConditionOptionType

import org.jetbrains.compose.resources.painterResource

import so.rework.app.extension.ConditionWithAddress
import so.rework.app.extension.ServerRuleCondition
import so.rework.app.extension.toDisplayName
import so.rework.app.ui.theme.RendaVanTheme

internal class ServerRuleEditorViewConditionViewClosure2x6x2(
    private val condition: ServerRuleCondition,
    private val showOptionTypePickerDelegate: MutableState<Boolean>,
) : Function3<RowScope, Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override operator fun invoke(
        OxOutlinedButton: RowScope,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(
            composer,
            "C689@32815L10,689@32826L12,690@32901L11,685@32508L575,699@33294L42,696@33109L362:ServerRuleEditorView.kt#4ll6ko"
        )
        var i = changed
        if (changed and 14 == 0) {
            i = changed or if (composer.changed(OxOutlinedButton)) 4 else 2
        }
        if (i and 91 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1167803185,
                    i,
                    -1,
                    "so.rework.app.ui.screens.settings.accounts.serverrule.ConditionView.<anonymous>.<anonymous>.<anonymous> (ServerRuleEditorView.kt:685)"
                )
            }
            val modifier = with(OxOutlinedButton) {
                Modifier.widthIn(min = 45.dp).weight(1.0f, false)
            }
            val value: RendaVanFilterConditionOptionType? = (condition as ConditionWithAddress).option
            composer.startReplaceGroup(1817973302)
            sourceInformation(composer, "687@32655L15")
            val extTextFrom = value?.toDisplayName(composer, 0)
            composer.endReplaceGroup()
            composer.startReplaceGroup(1817972835)
            sourceInformation(composer, "688@32746L15")
            val option = extTextFrom ?: RendaVanFilterConditionOptionType.All.toDisplayName(composer, 6)
            composer.endReplaceGroup()
            val style = RendaVanTheme.getTypography(composer, 6)
                .getDropdownItem(composer, 0)
                .copy(color = RendaVanTheme.getColorScheme(composer, 6).font262626)
            Text(
                option,
                modifier,
                Color.Unspecified,
                TextUnit.Unspecified,
                null,
                null,
                null,
                TextUnit.Unspecified,
                null,
                null,
                TextUnit.Unspecified,
                TextOverflow.Ellipsis,
                false,
                1,
                0,
                null,
                style,
                composer,
                0,
                3120,
                55292
            )
            val rotatedModifier = Modifier.rotate(
                if (showOptionTypePickerDelegate.value) 180.0f else 0.0f
            )
            Icon(
                painterResource(Res.drawable.chevron_down, composer, 0),
                null,
                rotatedModifier.size(24.dp),
                Color(4287665823L),
                composer,
                3128,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
