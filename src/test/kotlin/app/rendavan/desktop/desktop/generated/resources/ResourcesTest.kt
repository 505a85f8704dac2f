/*
 * Checks generated Compose resources by rendering them in an offscreen ImageComposeScene. One test
 * reads a string, a formatted string, a plural and two drawables and compares what they give. The
 * other lays every drawable in a row of 24-pixel cells and fails with the keys of any cell that
 * has no visible pixel.
 */
package app.rendavan.desktop.desktop.generated.resources

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.use
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.skia.Bitmap
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class ResourcesTest {
    /**
     * Rendering runs the composable so the values it captures are set, and use closes the scene
     * afterwards.
     */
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
            // The first 2 is the quantity that picks the plural form, and the second 2 is the
            // format argument.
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

    @Test
    fun everyDrawableDrawsAShapeThatShows() {
        // Sorting by key keeps the cell order, and so the failure list, the same on every run.
        val all = Res.allDrawableResources.toSortedMap().entries.toList()
        val cell = 24
        val image = ImageComposeScene(width = cell * all.size, height = cell, content = {
            Row { all.forEach { Image(painterResource(it.value), null, Modifier.size(cell.dp)) } }
        }).use { it.render(); it.render(1_000_000_000) }
        val pixels = Bitmap.makeFromImage(image)
        // A cell is blank when none of its 24 by 24 pixels has a non-zero alpha byte (color ushr
        // 24). For example, cell 3 covers x from 72 to 95.
        val blank = all.indices.filter { i -> (0 until cell).none { x -> (0 until cell).any { y -> pixels.getColor(i * cell + x, y) ushr 24 != 0 } } }
        assertEquals(emptyList(), blank.map { all[it].key }, "drawables that draw nothing")
    }

}
