/*
 * Contract for an editor component: it exposes its controller and style, inserts inline images
 * from file paths, pastes text or HTML, adds custom dictionary words and handles shortcut keys.
 */
package so.rework.app.ui.screens.compose.component.editor

import java.nio.file.Path

import so.rework.app.ui.model.EditorStyle
import so.rework.app.ui.model.ShortKey

interface EditorComponent {

    val controller: IBodyController

    var editorStyle: EditorStyle?

    suspend fun addInlineImage(path: Path)

    suspend fun addInlineImageDirectly(path: Path)

    fun doPaste(textData: String, isHtml: Boolean)

    fun doInsertOfficeNote(textData: String, isHtml: Boolean)

    fun addToCustomDictionary(word: String)

    fun onShortKey(shortKey: ShortKey)
}
