package so.rework.app.ui.screens.chat.drawer

import com.ninefolders.hd3.domain.model.virtual.NavigationFolder
import kotlinx.serialization.Serializable

@Serializable
data class ChatFolder(
    val folderType: ChatFolderType,
    var unreadCount: Int = 0,
) : NavigationFolder {
    override val name: String
        get() = folderType.name

    override val type: Int
        get() = folderType.value

    /**
     * Id and type both equal the enum value, so each folder type maps to exactly one id.
     */
    override val id: Long
        get() = folderType.value.toLong()
}
