/*
 * Encrypts with AES-GCM under a key derived from a password by PBKDF2 with HMAC-SHA256; encrypt
 * packs salt, IV and ciphertext into one array, and decrypt splits that layout back apart. The
 * string methods add UTF-8 and Base64 on top of the byte methods.
 */
package so.rework.app.security

import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/** Password-based AES-GCM sealing used beside the master key: salt and IV travel with each sealed value. */
class EncryptedSecurity {
    /**
     * One SecureRandom serves salts, IVs and randomBytes.
     */
    private val random = SecureRandom()

    fun deriveKey(password: CharArray, salt: ByteArray): SecretKeySpec {
        val spec = PBEKeySpec(password, salt, ITERATIONS, KEY_BITS)
        val bytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        // Clears the spec's own copy of the password; the caller's array is left as is.
        spec.clearPassword()
        return SecretKeySpec(bytes, "AES")
    }

    fun encrypt(plain: ByteArray, password: CharArray): ByteArray {
        // A new salt and IV on each call give a new key and nonce, so sealing the same plaintext
        // twice yields different output.
        val salt = ByteArray(SALT_SIZE).also(random::nextBytes)
        val iv = ByteArray(IV_SIZE).also(random::nextBytes)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, deriveKey(password, salt), GCMParameterSpec(TAG_BITS, iv))
        // Layout is 16 salt bytes, 12 IV bytes, then the ciphertext with GCM's 16-byte tag at the
        // end; 5 plaintext bytes give 49 bytes.
        return salt + iv + cipher.doFinal(plain)
    }

    fun decrypt(sealed: ByteArray, password: CharArray): ByteArray {
        // Rejects input with nothing after salt and IV; a wrong password or altered bytes make
        // doFinal throw AEADBadTagException.
        require(sealed.size > SALT_SIZE + IV_SIZE) { "sealed value too short" }
        val salt = sealed.copyOfRange(0, SALT_SIZE)
        val iv = sealed.copyOfRange(SALT_SIZE, SALT_SIZE + IV_SIZE)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, deriveKey(password, salt), GCMParameterSpec(TAG_BITS, iv))
        return cipher.doFinal(sealed, SALT_SIZE + IV_SIZE, sealed.size - SALT_SIZE - IV_SIZE)
    }

    fun encryptToString(plain: String, password: CharArray): String =
        Base64.getEncoder().encodeToString(encrypt(plain.toByteArray(Charsets.UTF_8), password))

    /**
     * Malformed Base64 throws IllegalArgumentException before any decryption runs.
     */
    fun decryptFromString(sealed: String, password: CharArray): String =
        String(decrypt(Base64.getDecoder().decode(sealed), password), Charsets.UTF_8)

    fun randomBytes(size: Int): ByteArray = ByteArray(size).also(random::nextBytes)

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val ITERATIONS = 10_000
        const val KEY_BITS = 256
        const val SALT_SIZE = 16
        const val IV_SIZE = 12
        const val TAG_BITS = 128
    }
}
