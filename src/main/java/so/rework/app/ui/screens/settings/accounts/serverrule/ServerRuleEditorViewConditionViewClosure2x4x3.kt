package so.rework.app.ui.screens.settings.accounts.serverrule

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ninefolders.hd3.domain.model.EmailAddressWithPhoto
import com.ninefolders.hd3.domain.model.virtual.Account

import so.rework.app.extension.ConditionWithAddress
import so.rework.app.extension.ServerRuleCondition
import so.rework.app.ui.components.recipient.OxRecipientDropdownMenuItem
import so.rework.app.ui.theme.RendaVanTheme

internal class ServerRuleEditorViewConditionViewClosure2x4x3(
    private val condition: ServerRuleCondition,
    private val searchFromAddressListDelegate: MutableState<List<EmailAddressWithPhoto>>,
    private val onUpdateCondition: (ServerRuleCondition) -> Unit,
    private val account: Account,
) : Function3<ColumnScope, Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override operator fun invoke(
        OxDropdownMenu: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        sourceInformation(
            composer,
            "C*594@27598L39,595@27695L25,596@27780L25,642@30551L1097,619@29266L1248,598@27831L3976:ServerRuleEditorView.kt#4ll6ko"
        )
        var dirty = changed
        if (changed and 14 == 0) {
            dirty = dirty or if (composer.changed(OxDropdownMenu)) 4 else 2
        }
        if (dirty and 91 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1724594191,
                    dirty,
                    -1,
                    "so.rework.app.ui.screens.settings.accounts.serverrule.ConditionView.<anonymous>.<anonymous>.<anonymous> (ServerRuleEditorView.kt:590)"
                )
            }
            val contact = condition as ConditionWithAddress
            for (item in searchFromAddressListDelegate.value) {
                composer.startReplaceGroup(1198107053)
                sourceInformation(composer, "CC(remember):ServerRuleEditorView.kt#9igjgp")
                val rememberedValue = composer.rememberedValue()
                val interactionSource = if (rememberedValue == Composer.Empty) {
                    MutableInteractionSource().also { composer.updateRememberedValue(it) }
                } else {
                    rememberedValue as MutableInteractionSource
                }
                composer.endReplaceGroup()

                val isFocusedRecipientItem by interactionSource.collectIsFocusedAsState(composer, 6)
                val isHoverRecipientItem by interactionSource.collectIsHoveredAsState(composer, 6)

                val clippedModifier = Modifier.clip(RoundedCornerShape(8.dp))
                composer.startReplaceGroup(1817826266)
                sourceInformation(composer, "605@28228L11")
                val backgroundColor = if (!isFocusedRecipientItem && !isHoverRecipientItem) {
                    RendaVanTheme.getColorScheme(composer, 6).dropdownMenuBackground
                } else {
                    Color(4293850879L)
                }
                composer.endReplaceGroup()

                OxRecipientDropdownMenuItem(
                    rememberComposableLambda(
                        1023932010,
                        true,
                        ServerRuleEditorViewConditionViewClosure2x4x3x1x1(item),
                        composer,
                        54
                    ),
                    {
                        searchFromAddressListDelegate.value = emptyList()
                        // Replace the condition with a new one of the same kind for the picked address
                        val copy: ConditionWithAddress = when (contact) {
                            is ConditionWithAddress.RuleFromCondition ->
                                ConditionWithAddress.RuleFromCondition(item.email)
                            is ConditionWithAddress.RuleToCondition ->
                                ConditionWithAddress.RuleToCondition(item.email)
                            is ConditionWithAddress.RuleCcCondition ->
                                ConditionWithAddress.RuleCcCondition(item.email)
                        }

                        onUpdateCondition(copy)
                    },
                    clippedModifier
                        .background(backgroundColor, RoundedCornerShape(8.dp))
                        .fillMaxWidth(),
                    with(OxDropdownMenu) { Modifier.weight(1.0f) },
                    rememberComposableLambda(
                        -1320638354,
                        true,
                        ServerRuleEditorViewConditionViewClosure2x4x3x1x3(item, account),
                        composer,
                        54
                    ),
                    null,
                    false,
                    PaddingValues(8.dp),
                    interactionSource,
                    composer,
                    113270790,
                    96
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
