/*
 * Enumerates upload policies: copy, replace, cancel, or Unknown.
 */
package so.rework.app.ui.screens.chat.detail.compose.files

enum class ChatComposeFileUploadPolicy {
    Unknown,
    CopyAndUpload,
    ReplaceAndUpload,
    Cancel,
}
