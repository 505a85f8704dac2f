package so.rework.app.extension

import com.rework.foundation.model.calcarddav.ConnectedDavInfo
import com.rework.foundation.model.calcarddav.DavValidateResult

/** The account extra flags that a CalDAV/CardDAV check found supported. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun DavValidateResult.toExtraFlag(): Int = supportDavService.extraFlag

/** The CalDAV/CardDAV addresses a check found, or null when it found none. */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun DavValidateResult.toConnectedDavInfo(): ConnectedDavInfo? =
    if (calDavUrl == null && cardDavUrl == null) null else ConnectedDavInfo(calDavUrl, cardDavUrl)
