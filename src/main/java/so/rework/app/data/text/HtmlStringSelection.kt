/*
 * Puts text on the AWT clipboard in several flavors. The flavor list is built once from whether
 * HTML was given, and `getTransferData` serves each flavor from the same two strings.
 */
package so.rework.app.data.text

import java.awt.datatransfer.ClipboardOwner
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.Transferable
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.StringReader

/** Clipboard contents with a plain-text form and, when given, an HTML form. */
class HtmlStringSelection(
    private val text: String,
    private val html: String,
) : Transferable, ClipboardOwner {

    /**
     * The HTML flavors come before the plain ones, so a receiver that takes the first flavor it
     * understands gets HTML. With an empty HTML string, only the two plain flavors are offered.
     */
    private val flavors: Array<DataFlavor> = buildList {
        if (html.isNotEmpty()) {
            add(HTML_STRING)
            add(DataFlavor.allHtmlFlavor)
            add(DataFlavor.fragmentHtmlFlavor)
            add(DataFlavor.selectionHtmlFlavor)
        }
        add(DataFlavor.stringFlavor)
        @Suppress("DEPRECATION")
        add(DataFlavor.plainTextFlavor)
    }.toTypedArray()

    /**
     * A clone is returned so that callers cannot reorder or replace the stored array.
     */
    override fun getTransferDataFlavors(): Array<DataFlavor> = flavors.clone()

    override fun isDataFlavorSupported(flavor: DataFlavor): Boolean = flavors.any { it.equals(flavor) }

    override fun getTransferData(flavor: DataFlavor): Any {
        if (!isDataFlavorSupported(flavor)) throw UnsupportedFlavorException(flavor)
        // The choice goes by MIME type: every flavor starting with "text/html" gets the HTML and
        // every other flavor gets the plain text.
        val value = if (flavor.mimeType.startsWith("text/html")) html else text
        return when {
            flavor.representationClass == String::class.java -> value
            // Reader-based flavors get a `StringReader`. All remaining ones, such as the
            // InputStream-based plain-text flavor, get the UTF-8 bytes.
            flavor.isRepresentationClassReader -> StringReader(value)
            else -> value.byteInputStream(Charsets.UTF_8)
        }
    }

    override fun lostOwnership(clipboard: java.awt.datatransfer.Clipboard?, contents: Transferable?) = Unit

    private companion object {
        val HTML_STRING = DataFlavor("text/html;class=java.lang.String", "HTML")
    }
}
