// Stand-in for the maker's core library (com.ninefolders.hd3.domain.platform.cypher.master): the master key cipher (AES-GCM keyed from the given secret).
package com.ninefolders.hd3.domain.platform.cypher.master

import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.nfm.NFMCypher
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class NineMasterKey(
    private val encryptRepository: Any?,
    private val fileManager: FileManager,
    private val security: Any?,
    private val secret: CharArray,
) : NFMCypher {
    private var key: SecretKeySpec? = null
    private val random = SecureRandom()

    fun init() {
        if (key != null) return
        val salt = "RendaVan.NineMasterKey".toByteArray()
        val spec = PBEKeySpec(secret, salt, 10_000, 256)
        val bytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        key = SecretKeySpec(bytes, "AES")
    }

    val isInitialized: Boolean get() = key != null

    private fun requireKey(): SecretKeySpec {
        init()
        return key!!
    }

    override fun encrypt(plain: ByteArray): ByteArray {
        val iv = ByteArray(12).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, requireKey(), GCMParameterSpec(128, iv))
        return iv + cipher.doFinal(plain)
    }

    override fun decrypt(cipher: ByteArray): ByteArray {
        require(cipher.size > 12) { "cipher text too short" }
        val c = Cipher.getInstance("AES/GCM/NoPadding")
        c.init(Cipher.DECRYPT_MODE, requireKey(), GCMParameterSpec(128, cipher.copyOfRange(0, 12)))
        return c.doFinal(cipher, 12, cipher.size - 12)
    }

    override fun encrypt(plain: String?): String? =
        plain?.let { Base64.getEncoder().encodeToString(encrypt(it.toByteArray(Charsets.UTF_8))) }

    override fun decrypt(cipher: String?): String? =
        cipher?.let { String(decrypt(Base64.getDecoder().decode(it)), Charsets.UTF_8) }
}
