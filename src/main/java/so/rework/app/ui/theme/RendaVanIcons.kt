/*
 * Maps the app's icon roles onto Material outlined icons, so screens name the role and each getter
 * returns the matching library icon.
 */
package so.rework.app.ui.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoFixOff
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.History
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons the program draws as vectors. */
object RendaVanIcons {
    val history: ImageVector get() = Icons.Outlined.History
    val cancel: ImageVector get() = Icons.Outlined.Close
    val eraser: ImageVector get() = Icons.Outlined.AutoFixOff
}
