/*
 * A parcelable configuration that identifies a chat list by its folder.
 */
package so.rework.app.ui.screens.chat

import com.rework.foundation.platform.Parcelable

import so.rework.app.ui.screens.chat.drawer.ChatFolder

internal data class ListConfig(
    val folder: ChatFolder
) : Parcelable
