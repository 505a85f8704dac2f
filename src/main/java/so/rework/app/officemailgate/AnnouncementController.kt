package so.rework.app.officemailgate

import app.rendavan.desktop.webview.WebViewEngine

/**
 * State for the desktop announcement modal: the notice to show, the web view engine that renders it
 * and the "don't show today" / dismiss callbacks.
 */
internal class AnnouncementController(
    val notice: GateDecision.Notice?,
    val engine: WebViewEngine,
    val onDontShowToday: () -> Unit,
    val onDismiss: () -> Unit,
)
