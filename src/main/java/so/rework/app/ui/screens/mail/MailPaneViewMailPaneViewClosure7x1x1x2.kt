/*
 * Builds the two items of a reading-pane dropdown menu, each with a localized label and an
 * outlined icon. Clicking an item first runs the callback passed in, then sets the component's
 * reading pane to NoSplit or Right.
 */
package so.rework.app.ui.screens.mail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.VerticalSplit
import androidx.compose.material.icons.outlined.ViewAgenda
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.UiComposable
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.no_split
import app.rendavan.desktop.desktop.generated.resources.vertical_split
import com.ninefolders.hd3.domain.model.ReadingPane
import org.jetbrains.compose.resources.stringResource
import so.rework.app.ui.components.dropdowns.OxDropdownMenuItem

/**
 * The second argument is invoked by whichever item is clicked, always before the reading pane
 * changes.
 */
class MailPaneViewMailPaneViewClosure7x1x1x2(private val component: MailPaneComponent) :
    @Composable (ColumnScope, () -> Unit) -> Unit {
    @Composable
    @UiComposable
    override operator fun invoke(
        columnScope: ColumnScope,
        it: () -> Unit,
    ) {
        // The label is resolved through stringResource during composition.
        val noSplitLabel = stringResource(resource = Res.string.no_split)
        OxDropdownMenuItem(
            text = noSplitLabel,
            onClick = {
                it()
                component.setReadingPane(ReadingPane.NoSplit)
            },
            leadingIcon = { Icon(Icons.Outlined.ViewAgenda, contentDescription = null) }
        )
        val verticalSplitLabel = stringResource(resource = Res.string.vertical_split)
        // The vertical-split entry maps to ReadingPane.Right, not to a value named after vertical
        // split.
        OxDropdownMenuItem(
            text = verticalSplitLabel,
            onClick = {
                it()
                component.setReadingPane(ReadingPane.Right)
            },
            leadingIcon = { Icon(Icons.Outlined.VerticalSplit, contentDescription = null) }
        )
    }
}
