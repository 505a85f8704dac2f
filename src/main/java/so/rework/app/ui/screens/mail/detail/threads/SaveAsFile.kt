/*
 * Describes one file the thread page asks to save; fileName adds the extension only when it is
 * non-empty.
 */
package so.rework.app.ui.screens.mail.detail.threads

class SaveAsFile(
    val content: ByteArray,
    val name: String,
    val extension: String,
    val initDir: String?,
) {
    val fileName: String
        get() = if (extension.isEmpty()) name else "$name.$extension"
}
