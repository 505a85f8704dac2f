/*
 * Holds two composable lambdas that each draw the menu_check drawable as a 16 dp icon.
 */
package so.rework.app.ui.screens.compose.component.options

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.menu_check
import org.jetbrains.compose.resources.painterResource

object MessageOptionDialogSingletons {
    /**
     * Declared var, so the stored lambda can be swapped at runtime; the null content description
     * leaves the icon without an accessibility label.
     */
    internal var lambda1: @Composable () -> Unit = {
        Icon(
            painterResource(Res.drawable.menu_check),
            null,
            Modifier.size(16.dp),
        )
    }

    /**
     * Same body as lambda1, but a separate lambda object.
     */
    internal var lambda2: @Composable () -> Unit = {
        Icon(
            painterResource(Res.drawable.menu_check),
            null,
            Modifier.size(16.dp),
        )
    }
}
