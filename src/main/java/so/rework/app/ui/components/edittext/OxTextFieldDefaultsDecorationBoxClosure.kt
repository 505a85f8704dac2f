package so.rework.app.ui.components.edittext

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Shape

internal class OxTextFieldDefaultsDecorationBoxClosure(
    private val enabled: Boolean,
    private val isError: Boolean,
    private val interactionSource: InteractionSource,
    private val colors: TextFieldColors,
    private val shape: Shape
) :
    Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(composer: Composer, changed: Int) {
        sourceInformation(composer, "C136@5420L64:OxTextFieldDefault.kt#hhambq")
        // Skip recomposition when nothing changed and the composer allows skipping
        if ((changed and 0xb != 2) || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -149722236,
                    changed,
                    -1,
                    "so.rework.app.ui.components.edittext.OxTextFieldDefaults.DecorationBox.<anonymous> (OxTextFieldDefault.kt:136)",
                )
            }
            OxTextFieldDefaults.ContainerBox(
                enabled,
                isError,
                interactionSource,
                colors,
                shape,
                composer = composer,
                changed = 12582912
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
