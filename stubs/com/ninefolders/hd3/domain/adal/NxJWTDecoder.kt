// Stand-in for the maker's core library (com.ninefolders.hd3.domain.adal.NxJWTDecoder): reads the claims of a JSON web token.
package com.ninefolders.hd3.domain.adal

import org.json.JSONObject
import java.util.Base64

class NxJWTDecoder(private val token: String?) {
    private var claims: JSONObject = JSONObject()

    fun decode(): Boolean {
        val parts = token?.split('.') ?: return false
        if (parts.size < 2) return false
        return try {
            val json = String(Base64.getUrlDecoder().decode(parts[1].padEnd((parts[1].length + 3) / 4 * 4, '=')), Charsets.UTF_8)
            claims = JSONObject(json)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun get(name: String): String? = if (claims.has(name)) claims.opt(name)?.toString() else null
}
