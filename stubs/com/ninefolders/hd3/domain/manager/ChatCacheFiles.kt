// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.ChatCacheFiles): where chat files are cached, one folder per room.
package com.ninefolders.hd3.domain.manager

import java.io.File
import java.nio.file.Path

class ChatCacheFiles(val root: File) {
    fun getChatCachePath(roomId: Long, name: String): Path =
        root.toPath().resolve(roomId.toString()).resolve(name)
}
