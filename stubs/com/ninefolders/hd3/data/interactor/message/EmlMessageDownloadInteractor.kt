// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.message): writes a stored message as an .eml file in the cache folder.
package com.ninefolders.hd3.data.interactor.message

import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.data.message.Rfc822Output
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.platform.cypher.file.IFile
import com.ninefolders.hd3.domain.platform.cypher.file.ProxyIFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class EmlMessageDownloadInteractor(private val factory: DomainFactory) {
    data class Param(
        val accountId: Long,
        val messageId: Long,
        val subject: String? = null,
        val filename: String? = null,
    )

    suspend operator fun invoke(param: Param): IFile? = withContext(Dispatchers.IO) {
        val message = MailStore.messages[param.messageId]?.takeIf { it.accountKey == param.accountId } ?: return@withContext null
        val name = (param.filename ?: param.subject ?: message.subject).orEmpty()
            .replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_").trim().take(80).ifEmpty { "message" }
        val target = File(File(factory.context.getCacheDir(), "eml"), "${message.id}-$name.eml")
        target.parentFile?.mkdirs()
        target.outputStream().use { Rfc822Output(factory, true, 0.0, false, Rfc822Output.sDefault).writeTo(message, it) }
        ProxyIFile(target)
    }
}
