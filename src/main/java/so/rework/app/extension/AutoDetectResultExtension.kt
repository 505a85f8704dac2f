/*
 * Converts between integer server codes and ServerType in both directions. AutoDetectResult's
 * serverType is converted through the same mapping.
 */
package so.rework.app.extension

import com.ninefolders.hd3.domain.manager.AutoDetectResult
import com.rework.foundation.NFDebug
import so.rework.app.ui.model.ServerType

fun AutoDetectResult.toServerType(): ServerType {
    return serverType.toServerType()
}

/**
 * No ServerType yields 4, 8 or 11.
 */
fun ServerType.toInt(): Int {
    return when(this) {
        ServerType.Office365 -> 1
        ServerType.Exchange -> 0
        ServerType.Outlook -> 2
        ServerType.Google -> 3
        ServerType.IMAP -> 5
        ServerType.ICloud -> 6
        ServerType.Yahoo -> 7
        ServerType.Aol -> 9
        ServerType.RendaVan -> 10
    }
}

/**
 * Several codes share one type: 0 and 8 give Exchange, 3 and 4 give Google, 10 and 11 give
 * RendaVan. Round trips therefore normalize, so 8 becomes Exchange and comes back as 0. Codes
 * outside 0 to 11 go to NFDebug.shouldNotBeHere().
 */
fun Int.toServerType(): ServerType {
    return when(this) {
        0, 8 -> ServerType.Exchange
        1 -> ServerType.Office365
        2 -> ServerType.Outlook
        3, 4 -> ServerType.Google
        5 -> ServerType.IMAP
        6 -> ServerType.ICloud
        7 -> ServerType.Yahoo
        9 -> ServerType.Aol
        10, 11 -> ServerType.RendaVan
        else -> NFDebug.shouldNotBeHere()
    }
}
