/*
 * Draws one 16 dp circular color swatch as an object that implements a composable lambda, so it
 * can be passed wherever a @Composable () -> Unit is expected.
 */
package so.rework.app.ui.screens.calendar.drawer.calendarEditor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.ninefolders.hd3.domain.platform.ColorName
import so.rework.app.ui.screens.contacts.details.extension.toColorInt

/**
 * Only the entry's key is read: toColorInt turns it into the int handed to Color. The Triple value
 * is held but never used here.
 */
internal class CalendarColorPickerButtonClosure2x4x1x2(
    private val colorInfo: Map.Entry<String, Triple<String, String, ColorName>>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Box(
            modifier = Modifier
                .size(16.dp)
                .clip(CircleShape)
                .background(
                    color = Color(colorInfo.key.toColorInt()),
                    shape = CircleShape
                )
        )
    }
}
