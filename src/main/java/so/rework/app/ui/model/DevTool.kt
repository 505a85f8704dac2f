package so.rework.app.ui.model

/**
 * 开发者工具接口
 */
interface DevTool {

    /**
     * 是否启用此开发者工具
     */
    val use: Boolean
        get() = this is AgentDev

    /**
     * 构建目标 URL
     *
     * @return URL 字符串
     */
    fun buildUrl(acl: String?): String

}
