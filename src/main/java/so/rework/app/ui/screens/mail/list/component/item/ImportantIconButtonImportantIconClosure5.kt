/*
 * A composable lambda object that draws the 16dp icon for the important button. A true flag
 * selects the mark_important drawable, while false or null selects the other one. It is passed as
 * the button's content, so its flag must match the one used for the click.
 */
package so.rework.app.ui.screens.mail.list.component.item

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.accessory_gmail_important
import app.rendavan.desktop.desktop.generated.resources.accessory_gmail_mark_important

import org.jetbrains.compose.resources.painterResource

internal class ImportantIconButtonImportantIconClosure5(private val important: Boolean?) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Both branches use Color.Unspecified, so Icon applies no tint and each drawable keeps its
        // own colours.
        val (tint, icon) = if (important == true) {
            Color.Unspecified to Res.drawable.accessory_gmail_mark_important
        } else {
            Color.Unspecified to Res.drawable.accessory_gmail_important
        }

        Icon(
            modifier = Modifier
                .size(16.dp),
            painter = painterResource(icon),
            contentDescription = null,
            tint = tint
        )
    }
}
