/*
 * Enumerates ten web context actions, from opening and copying to sending mail.
 */
package so.rework.app.ui.model

enum class WebContextAction {
    Open,
    OpenLink,
    CopyLink,
    Save,
    ExternalCopy,
    ClipboardCopy,
    Copy,
    Cut,
    Paste,
    SendMail
}
