// Stand-in for the maker's core library (com.ninefolders.nfm.NFMVendor): the product and the servers it talks to (all on this machine).
package com.ninefolders.nfm

import com.ninefolders.hd3.domain.repository.PreferenceRepository

sealed class NFMVendor(val productName: String) {
    open val isReleaseBuild: Boolean get() = false
    open val isDevBuild: Boolean get() = !isReleaseBuild

    @JvmName("checkReleaseBuild")
    fun isReleaseBuild(): Boolean = isReleaseBuild

    @JvmName("checkDevBuild")
    fun isDevBuild(): Boolean = isDevBuild

    open val isSupportAIForceSummaryMenu: Boolean get() = false
    open val supportCalCardDav: Boolean get() = true
    open val supportCardDav: Boolean get() = true
    open val supportOrganizationChart: Boolean get() = true
    open val useAiIntro: Boolean get() = false
    open val useCrossViewer: Boolean get() = false
    open val useSwingPanel: Boolean get() = false
    open val userNativeSystemNotification: Boolean get() = true
    open val supportChatFeature: Boolean get() = true
    open val supportSoriFeature: Boolean get() = false
    open val isProfilePhotoType: com.ninefolders.hd3.domain.model.ProfilePhotoType get() = com.ninefolders.hd3.domain.model.ProfilePhotoType.Workspace
    open val isForceMultiAccount: Boolean get() = false
    open val isSupportMultiAccount: Boolean get() = true
    open val isOBOFlow: Boolean get() = false

    open fun isSupportComposerFont(): Boolean = true
    open fun isSupportKnownSender(): Boolean = true
    open fun isSupportRestriction(): Boolean = true
    open fun isSupportSpellChecker(): Boolean = false
    open fun isSupportRendaVanServer(): Boolean = true
    open fun isSupportNFAL(): Boolean = true

    open fun nfalUrl(preference: PreferenceRepository?): String = serverBase()
    open fun rendaVanServiceUrl(base: String): String = base.trimEnd('/') + "/service"
    open fun rendaVanServerApiUrl(hostAddress: String): String? =
        if (hostAddress.isBlank()) null else "http://" + hostAddress.trim() + "/api"
    open fun chatServerUrl(base: String): String = base.trimEnd('/') + "/chat"
    open fun chatWebsocketServerUrl(base: String): String =
        base.trimEnd('/').replaceFirst("http", "ws") + "/chat/ws"
    open fun aiAgentUrl(base: String): String = base.trimEnd('/') + "/ai-agent"
    open fun webChatUrl(base: String): String = base.trimEnd('/') + "/webchat"
    open fun quickAgentUrl(base: String): String = base.trimEnd('/') + "/quick-agent"
    open fun officeNoteAuthUrl(): String = serverBase() + "/officenote/auth"
    open fun officeNoteAPIUrl(): String = serverBase() + "/officenote/api"

    object RendaVanDesktop : NFMVendor("RendaVan")

    companion object {
        const val SERVER_PROPERTY = "rendavan.server"
        fun serverBase(): String = System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8480").trimEnd('/')
    }
}
