/*
 * DevTool that returns its stored url unchanged, ignoring acl; its use is therefore true.
 */
package so.rework.app.ui.model

data class AgentDev(private val url: String) : DevTool {
    override fun buildUrl(acl: String?): String = url
}
