/*
 * Supplies the toolbar's "more" button content as a callable object; invoking it with the button's
 * RowScope loads the overflow drawable and draws it as an Icon.
 */
package so.rework.app.ui.screens.compose.component.toolbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.toolbar_more

import org.jetbrains.compose.resources.painterResource

/**
 * Content of the toolbar's "more" button: the 24dp overflow icon,
 * vertically centered in the button's row.
 */
internal object ComposableSingletonsOxEditorToolbarViewKtClosure{
    @Composable
    operator fun invoke(scope: RowScope){
        val painter = painterResource(Res.drawable.toolbar_more)
        // The with(scope) block is needed because align(Alignment.Vertical) is a RowScope-only
        // modifier; a null contentDescription makes accessibility services treat the icon as
        // decorative.
        Icon(painter, contentDescription = null, modifier = with(scope){ Modifier.size(24.dp).align(Alignment.CenterVertically) })
    }
}
