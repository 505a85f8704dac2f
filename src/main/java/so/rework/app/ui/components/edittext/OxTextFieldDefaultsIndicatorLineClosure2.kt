package so.rework.app.ui.components.edittext

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

// Composed modifier drawing the animated indicator line
internal class OxTextFieldDefaultsIndicatorLineClosure2(
    private val enabled: Boolean,
    private val isError: Boolean,
    private val interactionSource: InteractionSource,
    private val colors: TextFieldColors,
    private val focusedIndicatorLineThickness: Dp,
    private val unfocusedIndicatorLineThickness: Dp
) : Function3<Modifier, Composer, Int, Modifier> {
    @Composable
    override fun invoke(
        composed: Modifier,
        composer: Composer,
        changed: Int
    ): Modifier {
        composer.startReplaceGroup(817158800)
        sourceInformation(composer, "C76@3202L217:OxTextFieldDefault.kt#hhambq")
        if (isTraceInProgress()) {
            traceEventStart(
                817158800,
                changed,
                -1,
                "so.rework.app.ui.components.edittext.OxTextFieldDefaults.indicatorLine.<anonymous> (OxTextFieldDefault.kt:76)"
            )
        }
        val stroke = animateBorderStrokeAsState(
            enabled,
            isError,
            interactionSource,
            colors,
            focusedIndicatorLineThickness,
            unfocusedIndicatorLineThickness,
            composer = composer,
            changed = 0
        )
        val modifier =
            Modifier.drawIndicatorLine(stroke.value)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        composer.endReplaceGroup()
        return modifier
    }
}
