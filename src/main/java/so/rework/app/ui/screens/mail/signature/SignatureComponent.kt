/*
 * Contract for a signature editor window that exposes editor and toolbar components and a download
 * folder, plus suspending HTML import and a save that reports success as a Boolean.
 */
package so.rework.app.ui.screens.mail.signature

import so.rework.app.ui.screens.base.AppWindowComponent
import so.rework.app.ui.screens.base.component.ErrorBehaviorComponent
import so.rework.app.ui.screens.compose.component.editor.EditorComponent
import so.rework.app.ui.screens.compose.component.toolbar.EditorToolbarComponent

interface SignatureComponent : AppWindowComponent, ErrorBehaviorComponent {
    val editorComponent: EditorComponent
    val editorToolbarComponent: EditorToolbarComponent
    val downloadFolder: String

    suspend fun importHtmlFile(filePath: String)
    suspend fun onSave(): Boolean
}
