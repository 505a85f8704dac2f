/*
 * Carries out web view context-menu actions. It opens URLs in the system browser, copies text or
 * links to the system clipboard, and opens a new compose window addressed from a mailto link.
 * Save, cut and paste are only logged. Failures to browse or to copy are caught and logged, not
 * thrown.
 */
package so.rework.app.ui.screens.base.component

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.values.Address
import com.ninefolders.hd3.domain.model.ComposeType
import com.ninefolders.hd3.domain.model.ScreenType
import java.awt.Desktop
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection
import java.net.URI
import so.rework.app.ui.model.WebContextAction
import so.rework.app.ui.model.WebContextParam
import so.rework.app.ui.windows.AppRouter
import so.rework.app.ui.windows.ComposeWindowArg

class DefaultWebActionComponent(
    private val appRouter: AppRouter,
    private val screenType: ScreenType,
    private val accountId: Long,
) : WebActionComponent {

    override fun onActionWebItem(action: WebContextAction, param: WebContextParam) {
        when (action) {
            // Prefers the source URL and falls back to the link URL.
            WebContextAction.Open -> openInBrowser(param.sourceUrl ?: param.url)
            WebContextAction.OpenLink -> openInBrowser(param.url)
            // A mailto link is copied as the bare address without its scheme.
            WebContextAction.CopyLink -> copyToClipboard(param.url?.removePrefix("mailto:"))
            WebContextAction.ClipboardCopy, WebContextAction.ExternalCopy ->
                copyToClipboard(param.sourceUrl ?: param.url)
            // Selected text wins over the link text.
            WebContextAction.Copy -> copyToClipboard(param.selectionText ?: param.linkText)
            WebContextAction.SendMail -> sendMail(param.url)
            WebContextAction.Save, WebContextAction.Cut, WebContextAction.Paste ->
                LogTimber.v("web action $action is handled by the browser view (${screenType.windowClass})")
        }
    }

    private fun sendMail(url: String?) {
        val recipients = url?.removePrefix("mailto:")?.substringBefore('?')
            ?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
        appRouter.showCompose(
            ComposeWindowArg(
                composeType = ComposeType.New,
                meetingReplyAction = false,
                messageId = -1L,
                accountId = accountId,
                toList = recipients.map { Address(it) },
            )
        )
    }

    private fun openInBrowser(url: String?) {
        if (url.isNullOrBlank()) return
        runCatching {
            // When the desktop cannot browse, the call quietly does nothing.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                // A malformed URL makes the URI constructor throw, and the failure is caught and
                // logged.
                Desktop.getDesktop().browse(URI(url))
            }
        }.onFailure { LogTimber.w("cannot open $url: ${it.message}") }
    }

    private fun copyToClipboard(text: String?) {
        // A null or empty text leaves the clipboard unchanged.
        if (text.isNullOrEmpty()) return
        runCatching {
            Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(text), null)
        }.onFailure { LogTimber.w("cannot copy to clipboard: ${it.message}") }
    }
}
