/*
 * Draws a 16 dp filled circle in the reply/forward font colour. It works like the new-mail swatch
 * but is fed a different colour value.
 */
package so.rework.app.ui.screens.settings.email

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class EmailComposeViewStationeryViewClosure1x7(
    private val fontColorReFwd: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(
            modifier = Modifier
                .size(16.dp)
                .background(
                    color = Color(fontColorReFwd),
                    shape = CircleShape
                )
        )
    }
}
