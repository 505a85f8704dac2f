// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.message): writes messages as .eml files for an export, with a short report.
package com.ninefolders.hd3.data.interactor.message

import com.ninefolders.hd3.data.message.MailStore
import com.ninefolders.hd3.data.message.Rfc822Output
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.FileMeta
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class ExportEmailInteractor(private val factory: DomainFactory) {
    var reportData: String? = null
        private set

    suspend operator fun invoke(itemIds: List<ConversationItemId>, directory: File? = null): List<FileMeta> = withContext(Dispatchers.IO) {
        val dir = directory ?: File(factory.context.getCacheDir(), "export-" + System.currentTimeMillis())
        dir.mkdirs()
        val output = Rfc822Output(factory, true, 0.0, false, Rfc822Output.sDefault)
        val failed = mutableListOf<Long>()
        val files = itemIds.mapNotNull { id ->
            val message = MailStore.messages[id.rawId]
            if (message == null) {
                failed += id.rawId
                return@mapNotNull null
            }
            val name = message.subject.orEmpty().replace(Regex("[\\\\/:*?\"<>|\\p{Cntrl}]"), "_").trim().take(80).ifEmpty { "message" }
            val file = File(dir, "${message.id}-$name.eml")
            runCatching { file.outputStream().use { output.writeTo(message, it) } }
                .onFailure { failed += id.rawId }
                .getOrNull() ?: return@mapNotNull null
            FileMeta(file.name, file.absolutePath, file.length(), "message/rfc822")
        }
        reportData = "exported=${files.size}, failed=${failed.size}" + if (failed.isEmpty()) "" else ", failedIds=${failed.joinToString(",")}"
        files
    }
}
