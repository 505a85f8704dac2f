/*
 * A DevTool that is always in use and returns its fixed url, ignoring acl.
 */
package so.rework.app.ui.model

data class WebChatDev(
    private val url: String = "http://localhost:3100/entry"
) : DevTool {
    override val use: Boolean
        get() = true

    override fun buildUrl(acl: String?): String {
        return url
    }
}
