/*
 * A function object over InspectorInfo that labels an entry "indicatorLine" and copies its six
 * constructor values into the entry's properties map, so inspection tools can show how the
 * indicator line was configured.
 */
package so.rework.app.ui.components.edittext

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.material3.TextFieldColors
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.unit.Dp

// Inspector info for the indicatorLine modifier
class OxTextFieldDefaultsClosure(
    private val enabled: Boolean,
    private val isError: Boolean,
    private val interactionSource: InteractionSource,
    private val colors: TextFieldColors,
    private val focusedIndicatorLineThickness: Dp,
    private val unfocusedIndicatorLineThickness: Dp
) : (InspectorInfo) -> Unit {
    /**
     * Each property key matches its constructor parameter name; the captured values are read as
     * they are and written only when the inspector calls this.
     */
    override fun invoke(info: InspectorInfo) {
        info.name = "indicatorLine"
        info.properties["enabled"] = enabled
        info.properties["isError"] = isError
        info.properties["interactionSource"] = interactionSource
        info.properties["colors"] = colors
        info.properties["focusedIndicatorLineThickness"] = focusedIndicatorLineThickness
        info.properties["unfocusedIndicatorLineThickness"] = unfocusedIndicatorLineThickness
    }
}
