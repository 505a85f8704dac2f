package so.rework.app.data

import java.io.File

/** Where the chat layer puts media it records or downloads before sending or showing it: a scratch file by prefix. */
internal class ChatAppFactoryCreateRealChatAppManagerMediaScratchFileRepositoryClosure : (String) -> File {
    /**
     * Looked up on every call, so the file manager ServiceLocator holds at that moment is the one
     * used.
     */
    override fun invoke(prefix: String): File = ServiceLocator.fileManager.getMediaScratchFile(prefix)
}
