// Stand-in for Android's android.net.Uri: an immutable URI reference parsed into its parts, with a Builder.
package android.net

import java.io.File
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

class Uri private constructor(private val uriString: String) : Comparable<Uri> {

    /**
     * Android takes everything before the first ':' as the scheme; here a ':' at index 0 or after
     * the first '/', '?' or '#' means no scheme, so "a/b:c" has a null scheme here but "a/b" on
     * Android.
     */
    private val schemeEnd: Int = run {
        val colon = uriString.indexOf(':')
        val stop = uriString.indexOfAny(charArrayOf('/', '?', '#'))
        if (colon > 0 && (stop == -1 || colon < stop)) colon else -1
    }

    val scheme: String? get() = if (schemeEnd == -1) null else uriString.substring(0, schemeEnd)

    /**
     * For "foo:", with nothing after the colon, this gives true, while Android treats such a URI
     * as opaque.
     */
    val isHierarchical: Boolean
        get() = schemeEnd == -1 || uriString.length == schemeEnd + 1 || uriString[schemeEnd + 1] == '/'

    val isOpaque: Boolean get() = !isHierarchical

    val isAbsolute: Boolean get() = schemeEnd != -1

    private val withoutFragment: String
        get() = uriString.substringBefore('#')

    val encodedFragment: String? get() = uriString.indexOf('#').let { if (it == -1) null else uriString.substring(it + 1) }

    val fragment: String? get() = encodedFragment?.let { decodeChars(it) }

    val encodedSchemeSpecificPart: String get() = withoutFragment.substring(schemeEnd + 1)

    val schemeSpecificPart: String get() = decodeChars(encodedSchemeSpecificPart)

    val encodedAuthority: String?
        get() {
            if (isOpaque) return null
            val ssp = encodedSchemeSpecificPart
            if (!ssp.startsWith("//")) return null
            val rest = ssp.substring(2)
            val end = rest.indexOfAny(charArrayOf('/', '?')).let { if (it == -1) rest.length else it }
            return rest.substring(0, end)
        }

    val authority: String? get() = encodedAuthority?.let { decodeChars(it) }

    val userInfo: String?
        get() = encodedAuthority?.let { a -> a.lastIndexOf('@').let { if (it == -1) null else decodeChars(a.substring(0, it)) } }

    private val hostAndPort: String?
        get() = encodedAuthority?.let { it.substring(it.lastIndexOf('@') + 1) }

    val host: String?
        get() {
            val hp = hostAndPort ?: return null
            val end = if (hp.startsWith("[")) hp.indexOf(']') + 1 else hp.lastIndexOf(':').let { if (it == -1) hp.length else it }
            return decodeChars(hp.substring(0, if (end <= 0) hp.length else end))
        }

    val port: Int
        get() {
            val hp = hostAndPort ?: return -1
            val colon = hp.lastIndexOf(':')
            if (colon == -1 || colon < hp.lastIndexOf(']')) return -1
            return hp.substring(colon + 1).toIntOrNull() ?: -1
        }

    val encodedPath: String?
        get() {
            if (isOpaque) return null
            var ssp = encodedSchemeSpecificPart.substringBefore('?')
            if (ssp.startsWith("//")) {
                val slash = ssp.indexOf('/', 2)
                ssp = if (slash == -1) "" else ssp.substring(slash)
            }
            return ssp
        }

    val path: String? get() = encodedPath?.let { decodeChars(it) }

    val pathSegments: List<String>
        get() = encodedPath?.split('/')?.filter { it.isNotEmpty() }?.map { decodeChars(it) } ?: emptyList()

    val lastPathSegment: String? get() = pathSegments.lastOrNull()

    val encodedQuery: String?
        get() {
            if (isOpaque) return null
            val ssp = encodedSchemeSpecificPart
            val q = ssp.indexOf('?')
            return if (q == -1) null else ssp.substring(q + 1)
        }

    val query: String? get() = encodedQuery?.let { decodeChars(it) }

    /**
     * On an opaque URI encodedQuery is null here, so the query getters give null or empty, where
     * Android throws UnsupportedOperationException.
     */
    private fun queryPairs(): List<Pair<String, String>> =
        encodedQuery?.split('&')?.filter { it.isNotEmpty() }?.map { part ->
            val eq = part.indexOf('=')
            if (eq == -1) decodeQuery(part) to "" else decodeQuery(part.substring(0, eq)) to decodeQuery(part.substring(eq + 1))
        } ?: emptyList()

    val queryParameterNames: Set<String> get() = queryPairs().mapTo(LinkedHashSet()) { it.first }

    fun getQueryParameter(key: String): String? = queryPairs().firstOrNull { it.first == key }?.second

    fun getQueryParameters(key: String): List<String> = queryPairs().filter { it.first == key }.map { it.second }

    fun getBooleanQueryParameter(key: String, defaultValue: Boolean): Boolean {
        val value = getQueryParameter(key)?.lowercase() ?: return defaultValue
        return value != "false" && value != "0"
    }

    fun buildUpon(): Builder {
        val builder = Builder().scheme(scheme)
        if (isOpaque) {
            builder.encodedOpaquePart(encodedSchemeSpecificPart)
        } else {
            builder.encodedAuthority(encodedAuthority).encodedPath(encodedPath).encodedQuery(encodedQuery)
        }
        return builder.encodedFragment(encodedFragment)
    }

    override fun toString(): String = uriString

    override fun equals(other: Any?): Boolean = other is Uri && other.uriString == uriString

    override fun hashCode(): Int = uriString.hashCode()

    override fun compareTo(other: Uri): Int = uriString.compareTo(other.uriString)

    class Builder {
        private var scheme: String? = null
        private var opaquePart: String? = null
        private var authority: String? = null
        private var path: String? = null
        private var query: String? = null
        private var fragment: String? = null

        fun scheme(scheme: String?) = apply { this.scheme = scheme }
        fun opaquePart(opaquePart: String?) = apply { this.opaquePart = opaquePart?.let { encodeChars(it) } }
        fun encodedOpaquePart(opaquePart: String?) = apply { this.opaquePart = opaquePart }
        // Android's Builder.authority encodes every reserved character, '@' and ':' included; this
        // keeps '@', ':', '[' and ']' as typed.
        fun authority(authority: String?) = apply { this.opaquePart = null; this.authority = authority?.let { encodeChars(it, "@:[]") } }
        fun encodedAuthority(authority: String?) = apply { this.opaquePart = null; this.authority = authority }
        fun path(path: String?) = apply { this.opaquePart = null; this.path = path?.let { encodeChars(it, "/") } }
        fun encodedPath(path: String?) = apply { this.opaquePart = null; this.path = path }

        fun appendPath(newSegment: String) = appendEncodedPath(encodeChars(newSegment))

        fun appendEncodedPath(newSegment: String) = apply {
            opaquePart = null
            val current = path.orEmpty()
            path = when {
                current.isEmpty() -> "/" + newSegment.trimStart('/')
                current.endsWith("/") -> current + newSegment.trimStart('/')
                else -> current + "/" + newSegment.trimStart('/')
            }
        }

        // Android's Builder.query encodes '=' and '&' like other reserved characters; this keeps
        // them, so "a=1&b=2" stays two pairs.
        fun query(query: String?) = apply { this.opaquePart = null; this.query = query?.let { encodeChars(it, "=&") } }
        fun encodedQuery(query: String?) = apply { this.opaquePart = null; this.query = query }

        fun appendQueryParameter(key: String, value: String?) = apply {
            opaquePart = null
            val pair = encodeChars(key) + "=" + encodeChars(value ?: "")
            query = if (query.isNullOrEmpty()) pair else "$query&$pair"
        }

        fun clearQuery() = apply { query = null }
        fun fragment(fragment: String?) = apply { this.fragment = fragment?.let { encodeChars(it) } }
        fun encodedFragment(fragment: String?) = apply { this.fragment = fragment }

        fun build(): Uri {
            val sb = StringBuilder()
            scheme?.let { sb.append(it).append(':') }
            // Android's build throws UnsupportedOperationException when an opaque part has no
            // scheme; this builds it without one.
            val opaque = opaquePart
            if (opaque != null) {
                sb.append(opaque)
            } else {
                authority?.let { sb.append("//").append(it) }
                path?.let { p ->
                    if (authority != null && p.isNotEmpty() && !p.startsWith("/")) sb.append('/')
                    sb.append(p)
                }
                query?.let { sb.append('?').append(it) }
            }
            fragment?.let { sb.append('#').append(it) }
            return Uri(sb.toString())
        }

        override fun toString(): String = build().toString()
    }

    companion object {
        @JvmField
        val EMPTY: Uri = Uri("")

        private const val HEX = "0123456789ABCDEF"
        private const val UNRESERVED = "_-!.~'()*"

        @JvmStatic
        fun parse(uriString: String): Uri = Uri(uriString)

        @JvmStatic
        fun fromFile(file: File): Uri = Builder().scheme("file").encodedAuthority("").path(file.absolutePath).build()

        @JvmStatic
        fun fromParts(scheme: String, ssp: String, fragment: String?): Uri =
            Builder().scheme(scheme).opaquePart(ssp).fragment(fragment).build()

        @JvmStatic
        fun withAppendedPath(baseUri: Uri, pathSegment: String): Uri = baseUri.buildUpon().appendEncodedPath(pathSegment).build()

        @JvmStatic
        @JvmOverloads
        fun encode(s: String?, allow: String? = null): String? = s?.let { encodeChars(it, allow ?: "") }

        private fun encodeChars(s: String, allow: String = ""): String {
            val sb = StringBuilder()
            for (b in s.toByteArray(StandardCharsets.UTF_8)) {
                val c = (b.toInt() and 0xFF).toChar()
                if (c < '\u0080' && (c.isLetterOrDigit() || c in UNRESERVED || c in allow)) {
                    sb.append(c)
                } else {
                    val v = b.toInt() and 0xFF
                    sb.append('%').append(HEX[v shr 4]).append(HEX[v and 0xF])
                }
            }
            return sb.toString()
        }

        @JvmStatic
        fun decode(s: String?): String? = s?.let { decodeChars(it) }

        private fun decodeChars(s: String): String =
            if (s.indexOf('%') == -1) s else decodeOrKeep(s.replace("+", "%2B"))

        private fun decodeQuery(s: String): String = decodeOrKeep(s)

        /**
         * Malformed escapes leave the whole string undecoded here, whereas Android's Uri.decode
         * replaces each bad sequence with U+FFFD and decodes the rest.
         */
        private fun decodeOrKeep(s: String): String =
            try {
                URLDecoder.decode(s, StandardCharsets.UTF_8)
            } catch (e: IllegalArgumentException) {
                s
            }
    }
}
