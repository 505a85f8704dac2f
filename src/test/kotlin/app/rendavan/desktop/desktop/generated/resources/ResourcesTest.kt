package app.rendavan.desktop.desktop.generated.resources

import androidx.compose.runtime.Composable
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.use
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class ResourcesTest {
    private fun compose(content: @Composable () -> Unit) =
        ImageComposeScene(width = 40, height = 40, content = content).use { it.render() }

    @Test
    fun stringsAndDrawablesLoadAsTheViewsLoadThem() {
        var text = ""
        var formatted = ""
        var plural = ""
        var svg: Painter? = null
        var vector: Painter? = null
        compose {
            text = stringResource(Res.string.about)
            formatted = stringResource(Res.string.formatted_font_size, "12")
            plural = pluralStringResource(Res.plurals.format_value_day_before, 2, 2)
            svg = painterResource(Res.drawable.access_denied_icon)
            vector = painterResource(Res.drawable.accessory_attachment)
        }
        assertEquals("About", text)
        assertEquals("Formatted font size: 12", formatted)
        assertEquals("Format value day before: 2", plural)
        assertTrue(svg!!.intrinsicSize.width > 0f)
        assertTrue(vector!!.intrinsicSize.width > 0f)
    }

}
