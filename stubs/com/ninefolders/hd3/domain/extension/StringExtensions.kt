// Stand-in for the maker's core library (com.ninefolders.hd3.domain.extension): string, address and file helpers.
package com.ninefolders.hd3.domain.extension

import java.net.URI
import java.nio.file.Files
import java.nio.file.Path
import com.ninefolders.hd3.domain.utils.MimeTable

fun List<String>.contain(value: String?): Boolean =
    value != null && any { it.equals(value, ignoreCase = true) }

@get:JvmName("domainOfString")
val String.domain: String?
    get() = getDomain(this)

fun getDomain(emailAddress: String?): String? {
    if (emailAddress.isNullOrEmpty()) return null
    val at = emailAddress.lastIndexOf('@')
    if (at < 0 || at == emailAddress.length - 1) return null
    return emailAddress.substring(at + 1).trim().trimEnd('>').lowercase()
}

@JvmName("getDomainOf")
fun String?.getDomain(): String? = getDomain(this)

fun emailName(name: String?, email: String?): String =
    if (!name.isNullOrBlank()) name else email.orEmpty()

@JvmName("emailNameOf")
fun String?.emailName(email: String?): String = emailName(this, email)

fun getEmailDomainList(domains: String?): List<String> =
    domains.orEmpty().split(',', ';', ' ', '\n').map { it.trim().removePrefix("@").lowercase() }.filter { it.isNotEmpty() }.distinct()

fun getEmailDomainList(domains: List<String>?): List<String> = getEmailDomainList(domains?.joinToString(","))

fun String.hostList(): List<String> {
    val hosts = split(',', ';').map { it.trim() }.filter { it.isNotEmpty() }.map { entry ->
        runCatching { URI(if (entry.contains("://")) entry else "https://$entry").host }.getOrNull() ?: entry
    }
    return hosts.ifEmpty { listOf(this) }
}

@JvmName("toContentTypeOf")
fun Path.toContentType(): String = toContentType(this)

fun toContentType(file: Path): String {
    val probed = runCatching { Files.probeContentType(file) }.getOrNull()
    return probed ?: MimeTable.getMimeType(file.fileName?.toString())
}

fun Int.toHexColor(): String = String.format("#%06X", this and 0xFFFFFF)

fun Long.toHexColor(): String = toInt().toHexColor()
