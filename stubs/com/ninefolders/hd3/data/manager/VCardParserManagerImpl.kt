// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): reads vCard 2.1/3.0/4.0 files into contacts.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.data.model.ContactRecord
import com.ninefolders.hd3.domain.entity.ContactEntity
import com.ninefolders.hd3.domain.entity.ContactType
import com.ninefolders.hd3.domain.manager.VCardParserManager
import com.ninefolders.hd3.domain.model.contact.ContactField
import com.ninefolders.hd3.domain.model.contact.DataContactField.AddressType
import com.ninefolders.hd3.domain.model.contact.DataContactField.EmailType
import com.ninefolders.hd3.domain.model.contact.DataContactField.EventDateType
import com.ninefolders.hd3.domain.model.contact.DataContactField.PhoneType
import com.ninefolders.hd3.domain.model.contact.DataContactField.WebUrlType
import java.io.File
import java.nio.charset.Charset
import java.util.Base64
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VCardParserManagerImpl(private val context: Context) : VCardParserManager {

    override suspend fun readVCard(file: File): List<ContactEntity> = withContext(Dispatchers.IO) {
        parse(file.readText(Charsets.UTF_8)).map { it.toEntity() }
    }

    private class Prop(val group: String?, val name: String, val params: Map<String, List<String>>, val value: String) {
        val types: Set<String> get() = params["TYPE"].orEmpty().flatMap { it.split(',') }.map { it.uppercase() }.toSet()
        fun text(): String = unescape(value)
        fun parts(): List<String> = splitUnescaped(value, ';').map(::unescape)
    }

    /** The contacts of [text], one per BEGIN:VCARD … END:VCARD. */
    fun parse(text: String): List<ContactRecord> {
        val cards = ArrayList<List<Prop>>()
        var current: MutableList<Prop>? = null
        for (line in unfold(text)) {
            val p = parseLine(line) ?: continue
            when {
                p.name == "BEGIN" && p.value.equals("VCARD", true) -> current = ArrayList()
                p.name == "END" && p.value.equals("VCARD", true) -> { current?.let { cards.add(it) }; current = null }
                else -> current?.add(p)
            }
        }
        return cards.map(::toRecord)
    }

    private fun toRecord(props: List<Prop>): ContactRecord {
        val n = props.firstOrNull { it.name == "N" }?.parts().orEmpty()
        val name = ContactField.StructureName(
            lastName = n.getOrNull(0)?.ifBlank { null }, firstName = n.getOrNull(1)?.ifBlank { null },
            middleName = n.getOrNull(2)?.ifBlank { null }, title = n.getOrNull(3)?.ifBlank { null },
            suffix = n.getOrNull(4)?.ifBlank { null },
            nickName = props.firstOrNull { it.name == "NICKNAME" }?.text()?.ifBlank { null },
        )
        val org = props.firstOrNull { it.name == "ORG" }?.parts().orEmpty()
        val organization = ContactField.Organization(
            company = org.getOrNull(0)?.ifBlank { null }, department = org.getOrNull(1)?.ifBlank { null },
            jobTitle = props.firstOrNull { it.name == "TITLE" }?.text()?.ifBlank { null },
        )
        val emailTypes = listOf(EmailType.Email1, EmailType.Email2, EmailType.Email3)
        val emails = props.filter { it.name == "EMAIL" }.mapIndexed { i, p ->
            ContactField.EmailAddress(label = emailTypes.getOrElse(i) { EmailType.Other }, emailAddress = p.text().trim())
        }
        val phones = props.filter { it.name == "TEL" }.map { p ->
            val t = p.types
            val label = when {
                "CELL" in t && "WORK" in t -> PhoneType.WorkMobile
                "CELL" in t -> PhoneType.Mobile
                "FAX" in t && "WORK" in t -> PhoneType.WorkFax
                "FAX" in t -> PhoneType.HomeFax
                "PAGER" in t -> PhoneType.Pager
                "WORK" in t -> PhoneType.Work
                "HOME" in t -> PhoneType.Home
                "CAR" in t -> PhoneType.Car
                else -> PhoneType.Other
            }
            ContactField.PhoneNumber(label = label, phoneNumber = p.text().removePrefix("tel:").trim())
        }
        val addresses = props.filter { it.name == "ADR" }.map { p ->
            val a = p.parts()
            val t = p.types
            ContactField.ContactAddress(
                label = if ("WORK" in t) AddressType.Work else if ("HOME" in t) AddressType.Home else AddressType.Other,
                poBox = a.getOrNull(0)?.ifBlank { null }, extended = a.getOrNull(1)?.ifBlank { null },
                street = a.getOrNull(2)?.ifBlank { null }, city = a.getOrNull(3)?.ifBlank { null },
                state = a.getOrNull(4)?.ifBlank { null }, postalCode = a.getOrNull(5)?.ifBlank { null },
                country = a.getOrNull(6)?.ifBlank { null },
            )
        }
        val urls = props.filter { it.name == "URL" }.map {
            ContactField.WebUrl(label = if ("WORK" in it.types) WebUrlType.Work else WebUrlType.Homepage, address = it.text())
        }
        val dates = props.filter { it.name == "BDAY" || it.name == "ANNIVERSARY" }.map {
            ContactField.EventDate(
                label = if (it.name == "BDAY") EventDateType.Birthday else EventDateType.Anniversary,
                dateTime = normaliseDate(it.text()),
            )
        }
        val notes = props.filter { it.name == "NOTE" }.map { ContactField.Note(content = it.text()) }
        val photo = props.firstOrNull { it.name == "PHOTO" }?.let { p ->
            val v = p.value.trim()
            when {
                v.startsWith("data:") -> v.substringAfter("base64,", "").ifBlank { null }
                p.params["ENCODING"].orEmpty().any { it.equals("b", true) || it.equals("BASE64", true) } -> v.replace(" ", "")
                else -> null
            }?.let { b -> runCatching { Base64.getEncoder().encodeToString(Base64.getMimeDecoder().decode(b)) }.getOrNull() }
        }
        val fn = props.firstOrNull { it.name == "FN" }?.text()?.ifBlank { null }
        val display = fn ?: listOfNotNull(name.firstName, name.middleName, name.lastName).joinToString(" ").ifBlank { null }
            ?: organization.company ?: emails.firstOrNull()?.emailAddress
        return ContactRecord(
            contactType = ContactType.PersonalContact, displayName = display,
            displayNameAlt = listOfNotNull(name.lastName, name.firstName).joinToString(", ").ifBlank { display },
            name = name, organization = organization, emails = emails, phones = phones, addresses = addresses,
            webPages = urls, eventDates = dates, notes = notes, picture = photo,
            categories = props.firstOrNull { it.name == "CATEGORIES" }?.text(),
        )
    }

    private fun normaliseDate(s: String): String {
        val d = s.trim().substringBefore('T')
        return when {
            Regex("""\d{8}""").matches(d) -> "${d.substring(0, 4)}-${d.substring(4, 6)}-${d.substring(6, 8)}"
            Regex("""--\d{4}""").matches(d) -> "--${d.substring(2, 4)}-${d.substring(4, 6)}"
            else -> d
        }
    }

    private fun unfold(text: String): List<String> {
        val out = ArrayList<String>()
        var qpSoftBreak = false
        for (raw in text.replace("\r\n", "\n").replace('\r', '\n').split('\n')) {
            when {
                qpSoftBreak && out.isNotEmpty() -> out[out.size - 1] = out.last().dropLast(1) + raw
                (raw.startsWith(" ") || raw.startsWith("\t")) && out.isNotEmpty() -> out[out.size - 1] = out.last() + raw.substring(1)
                raw.isNotBlank() -> out.add(raw)
            }
            val last = out.lastOrNull().orEmpty()
            qpSoftBreak = last.endsWith("=") && last.substringBefore(':').uppercase().contains("QUOTED-PRINTABLE")
        }
        return out
    }

    private fun parseLine(line: String): Prop? {
        val colon = line.indexOf(':').takeIf { it > 0 } ?: return null
        val head = line.substring(0, colon).split(';')
        val full = head[0]
        val group = full.substringBeforeLast('.', "").ifEmpty { null }
        val name = full.substringAfterLast('.').uppercase()
        val params = LinkedHashMap<String, MutableList<String>>()
        for (p in head.drop(1)) {
            if ('=' in p) params.getOrPut(p.substringBefore('=').uppercase()) { ArrayList() }.add(p.substringAfter('=').trim('"'))
            else params.getOrPut("TYPE") { ArrayList() }.add(p)
        }
        var value = line.substring(colon + 1)
        if (params["ENCODING"].orEmpty().any { it.equals("QUOTED-PRINTABLE", true) }) {
            val charset = params["CHARSET"]?.firstOrNull()?.let { runCatching { Charset.forName(it) }.getOrNull() } ?: Charsets.UTF_8
            value = decodeQuotedPrintable(value, charset)
        }
        return Prop(group, name, params, value)
    }

    private fun decodeQuotedPrintable(s: String, charset: Charset): String {
        val out = java.io.ByteArrayOutputStream()
        var i = 0
        while (i < s.length) {
            val c = s[i]
            if (c == '=' && i + 2 < s.length && s.substring(i + 1, i + 3).toIntOrNull(16) != null) {
                out.write(s.substring(i + 1, i + 3).toInt(16))
                i += 3
            } else {
                out.write(c.code)
                i++
            }
        }
        return String(out.toByteArray(), charset)
    }

    companion object {
        private fun unescape(s: String): String {
            val sb = StringBuilder()
            var i = 0
            while (i < s.length) {
                val c = s[i]
                if (c == '\\' && i + 1 < s.length) {
                    val n = s[i + 1]
                    sb.append(if (n == 'n' || n == 'N') '\n' else n)
                    i += 2
                } else {
                    sb.append(c)
                    i++
                }
            }
            return sb.toString()
        }

        private fun splitUnescaped(s: String, sep: Char): List<String> {
            val out = ArrayList<String>()
            val sb = StringBuilder()
            var i = 0
            while (i < s.length) {
                val c = s[i]
                if (c == '\\' && i + 1 < s.length) {
                    sb.append(c).append(s[i + 1])
                    i += 2
                    continue
                }
                if (c == sep) { out.add(sb.toString()); sb.clear() } else sb.append(c)
                i++
            }
            out.add(sb.toString())
            return out
        }
    }
}
