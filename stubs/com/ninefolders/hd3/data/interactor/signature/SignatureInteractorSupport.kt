// Stand-in for the maker's core library (com.ninefolders.hd3.data.interactor.signature): what the signature actions share: the signature store, and the default signature kept in the data folder.
package com.ninefolders.hd3.data.interactor.signature

import com.ninefolders.hd3.data.repository.SignatureRepositoryImpl
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.model.InlineImage
import org.json.JSONObject
import java.io.File

internal const val MAX_SIGNATURE_SIZE = 512 * 1024

internal fun DomainFactory.signatureStore(): SignatureRepositoryImpl? = signatureRepository as? SignatureRepositoryImpl

internal fun DomainFactory.defaultSignatureFile(): File = File(context.getFilesDir(), "signature-default.json")

internal fun DomainFactory.readDefaultSignatureId(): Long? =
    runCatching { JSONObject(defaultSignatureFile().readText()).optLong("id", -1L) }.getOrNull()?.takeIf { it >= 0 }

internal fun DomainFactory.writeDefaultSignatureId(id: Long?) {
    val file = defaultSignatureFile()
    if (id == null) {
        file.delete()
    } else {
        file.parentFile?.mkdirs()
        file.writeText(JSONObject().put("id", id).toString())
    }
}

internal fun signatureBodyWithImages(body: String, inlineImages: List<InlineImage>): String {
    var html = body
    inlineImages.forEach { image ->
        val uri = image.uri?.toString() ?: return@forEach
        val name = image.name ?: return@forEach
        html = html.replace("cid:$name", uri)
    }
    return html
}
