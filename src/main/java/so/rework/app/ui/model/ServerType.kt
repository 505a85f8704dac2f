/*
 * Enumerates server kinds, giving each a protocol string, drawables and string resources for its
 * banner, icon, label and summary, a supported flag and an OAuthBrowser value. Callers read these
 * fields straight off a constant. The only behaviour is isImap(), which groups the constants by
 * protocol string. Three protocol strings occur: eas, gmail and imap. Five constants are marked
 * supported and four are not.
 */
package so.rework.app.ui.model

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.ic_setup_rendavan_banner
import app.rendavan.desktop.desktop.generated.resources.server_aol
import app.rendavan.desktop.desktop.generated.resources.server_exchange
import app.rendavan.desktop.desktop.generated.resources.server_google_workspace
import app.rendavan.desktop.desktop.generated.resources.server_icloud
import app.rendavan.desktop.desktop.generated.resources.server_imap
import app.rendavan.desktop.desktop.generated.resources.server_m365
import app.rendavan.desktop.desktop.generated.resources.server_outlook
import app.rendavan.desktop.desktop.generated.resources.server_type_aol
import app.rendavan.desktop.desktop.generated.resources.server_type_exchange
import app.rendavan.desktop.desktop.generated.resources.server_type_exchange_summary
import app.rendavan.desktop.desktop.generated.resources.server_type_google
import app.rendavan.desktop.desktop.generated.resources.server_type_google_summary
import app.rendavan.desktop.desktop.generated.resources.server_type_icloud
import app.rendavan.desktop.desktop.generated.resources.server_type_imap
import app.rendavan.desktop.desktop.generated.resources.server_type_imap_summary
import app.rendavan.desktop.desktop.generated.resources.server_type_office365
import app.rendavan.desktop.desktop.generated.resources.server_type_office365_summary
import app.rendavan.desktop.desktop.generated.resources.server_type_rendavan
import app.rendavan.desktop.desktop.generated.resources.server_type_outlook
import app.rendavan.desktop.desktop.generated.resources.server_type_outlook_summary
import app.rendavan.desktop.desktop.generated.resources.server_type_yahoo
import app.rendavan.desktop.desktop.generated.resources.server_yahoo
import app.rendavan.desktop.desktop.generated.resources.setup_aol_banner
import app.rendavan.desktop.desktop.generated.resources.setup_google_workspace_banner
import app.rendavan.desktop.desktop.generated.resources.setup_m365_banner
import app.rendavan.desktop.desktop.generated.resources.setup_outlook_banner
import app.rendavan.desktop.desktop.generated.resources.setup_yahoo_banner
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

/**
 * bannerIcon and summary are nullable and are null for several constants, so any reader must
 * handle their absence; icon and iconName are always present.
 */
enum class ServerType(
    val protocolType: String,
    val bannerIcon: DrawableResource?,
    val icon: DrawableResource,
    val iconName: StringResource,
    val summary: StringResource?,
    val supported: Boolean,
    val browserType: OAuthBrowser,

) {
    /**
     * Office365, Exchange and Outlook share the protocol string eas, so isImap() is false for
     * them; of the three, only Outlook is unsupported.
     */
    Office365(
        protocolType = "eas",
        bannerIcon = Res.drawable.setup_m365_banner,
        icon = Res.drawable.server_m365,
        iconName = Res.string.server_type_office365,
        summary = Res.string.server_type_office365_summary,
        supported = true,
        browserType = OAuthBrowser.Unsupported
    ),
    /**
     * Exchange is the only eas constant without a banner drawable.
     */
    Exchange(
        protocolType = "eas",
        bannerIcon = null,
        icon = Res.drawable.server_exchange,
        iconName = Res.string.server_type_exchange,
        summary = Res.string.server_type_exchange_summary,
        supported = true,
        browserType = OAuthBrowser.Unsupported
    ),
    Outlook(
        protocolType = "eas",
        bannerIcon = Res.drawable.setup_outlook_banner,
        icon = Res.drawable.server_outlook,
        iconName = Res.string.server_type_outlook,
        summary = Res.string.server_type_outlook_summary,
        supported = false,
        browserType = OAuthBrowser.Unsupported
    ),
    /**
     * Google alone uses the gmail protocol string and OAuthBrowser.Default, so isImap() also
     * returns false for it.
     */
    Google(
        protocolType = "gmail",
        bannerIcon = Res.drawable.setup_google_workspace_banner,
        icon = Res.drawable.server_google_workspace,
        iconName = Res.string.server_type_google,
        summary = Res.string.server_type_google_summary,
        supported = false,
        browserType = OAuthBrowser.Default
    ),
    /**
     * Yahoo and Aol are set up alike: imap, no summary, unsupported, and OAuthBrowser.Incognito.
     */
    Yahoo(
        protocolType = "imap",
        bannerIcon = Res.drawable.setup_yahoo_banner,
        icon = Res.drawable.server_yahoo,
        iconName = Res.string.server_type_yahoo,
        summary = null,
        supported = false,
        browserType = OAuthBrowser.Incognito
    ),
    Aol(
        protocolType = "imap",
        bannerIcon = Res.drawable.setup_aol_banner,
        icon = Res.drawable.server_aol,
        iconName = Res.string.server_type_aol,
        summary = null,
        supported = false,
        browserType = OAuthBrowser.Incognito
    ),
    /**
     * ICloud is imap and supported but has neither a banner nor a summary.
     */
    ICloud(
        protocolType = "imap",
        bannerIcon = null,
        icon = Res.drawable.server_icloud,
        iconName = Res.string.server_type_icloud,
        summary = null,
        supported = true,
        browserType = OAuthBrowser.Unsupported
    ),
    /**
     * IMAP is the only imap constant with a summary string.
     */
    IMAP(
        protocolType = "imap",
        bannerIcon = null,
        icon = Res.drawable.server_imap,
        iconName = Res.string.server_type_imap,
        summary = Res.string.server_type_imap_summary,
        supported = true,
        browserType = OAuthBrowser.Unsupported
    ),
    /**
     * RendaVan is the only supported constant using OAuthBrowser.Incognito; every other supported
     * constant uses Unsupported.
     */
    RendaVan(
        protocolType = "imap",
        bannerIcon = null,
        icon = Res.drawable.ic_setup_rendavan_banner,
        iconName = Res.string.server_type_rendavan,
        summary = null,
        supported = true,
        browserType = OAuthBrowser.Incognito
    );

    /**
     * Returns true for exactly Yahoo, Aol, ICloud, IMAP and RendaVan. The match is an exact,
     * case-sensitive comparison with imap, so Google's gmail and the eas constants fall outside
     * it. For example, ServerType.ICloud.isImap() is true and ServerType.Exchange.isImap() is
     * false.
     */
    fun isImap(): Boolean {
        return this.protocolType == "imap"
    }
}
