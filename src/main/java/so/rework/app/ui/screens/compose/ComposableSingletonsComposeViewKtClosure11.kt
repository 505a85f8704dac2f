/*
 * Draws a 32 dp logo icon from the generated Res drawables, labelled with the office_note string
 * for accessibility and shown in the drawable's own colors.
 */
package so.rework.app.ui.screens.compose

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_officenote_logo
import app.rendavan.desktop.desktop.generated.resources.office_note
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Suppress("ktlint:standard:function-naming", "ktlint:standard:class-naming")
internal object ComposableSingletonsComposeViewKtClosure11 : @Composable () -> Unit {
    @Composable
    override operator fun invoke(
    ) {
        // Color.Unspecified turns off Icon's default tint, so the drawable keeps its own colors
        // instead of being filled with the current content color; removing it repaints the logo in
        // one color.
        Icon(
            painter = painterResource(Res.drawable.ic_officenote_logo),
            contentDescription = stringResource(Res.string.office_note),
            modifier = Modifier.size(32.dp),
            tint = Color.Unspecified,
        )
    }
}
