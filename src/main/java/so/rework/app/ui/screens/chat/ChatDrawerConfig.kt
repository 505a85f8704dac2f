/*
 * Holds the drawer's folder list and the selected folder, which is null when none is set.
 */
package so.rework.app.ui.screens.chat

import com.rework.foundation.platform.Parcelable
import so.rework.app.ui.screens.chat.drawer.ChatFolder

internal data class ChatDrawerConfig(
    val folders: List<ChatFolder>,
    val selectedFolder: ChatFolder? = null
) : Parcelable
