/*
 * Row content for the language button, written as a composable function object on RowScope rather
 * than a lambda. It keeps the component, the language string and the menu flag it was built with
 * and reads them on each invocation. The label text comes from component.getCurrentLanguage, so
 * the button shows whatever that lookup returns for the stored language.
 */
package so.rework.app.ui.screens.settings.general

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.chevron_down
import org.jetbrains.compose.resources.painterResource
import so.rework.app.ui.theme.RendaVanTheme

// Language button content: the current language name and a chevron that flips while the menu is open.
internal class GeneralLanguageRegionViewGeneralLanguageRegionViewClosure1x1x2x2(
    private val component: GeneralLanguageRegionComponent,
    private val language: String,
    private val showLanguage: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // with(scope) brings RowScope into reach, which weight below needs.
        return with(scope) {
            // weight(1f) gives the label the row's leftover width and keeps the chevron at the far
            // end; if getCurrentLanguage returns null, orEmpty leaves the label blank.
            Text(
                modifier = Modifier.weight(1f),
                text = component.getCurrentLanguage(language = language)?.optionName.orEmpty(),
                style = RendaVanTheme.typography.dropdownItem
            )
            // Reading showLanguage.value here makes the icon recompose when the flag changes: open
            // gives 180 degrees, closed gives 0, and a null description marks it as decorative.
            Icon(
                modifier = Modifier.rotate(if (showLanguage.value) 180f else 0f).size(24.dp),
                painter = painterResource(Res.drawable.chevron_down),
                contentDescription = null,
                tint = Color(0xFF90969F)
            )
        }
    }

}
