// Stand-in for the maker's core library (com.ninefolders.hd3.data.keystore): the in-app stores of client certificates (Exchange) and S/MIME keys, PKCS#12 files in the data folder.
package com.ninefolders.hd3.data.keystore

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.EnvironmentManager
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.nfm.NFMCypher
import java.io.ByteArrayInputStream
import java.io.File
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.X509Certificate

open class InAppCertStorePrefs(
    private val fileManager: FileManager,
    private val environmentManager: EnvironmentManager,
    private val cypher: NFMCypher,
    private val password: CharArray,
    private val fileName: String,
) {
    private val file: File get() = File(fileManager.getFilesDir(), fileName)
    private var loaded: KeyStore? = null

    @Synchronized
    private fun keyStore(): KeyStore {
        loaded?.let { return it }
        val ks = KeyStore.getInstance("PKCS12")
        val f = file
        if (f.isFile) {
            runCatching { ByteArrayInputStream(cypher.decrypt(f.readBytes())).use { ks.load(it, password) } }
                .onFailure { ks.load(null, password) }
        } else {
            ks.load(null, password)
        }
        loaded = ks
        return ks
    }

    @Synchronized
    private fun save() {
        val out = java.io.ByteArrayOutputStream()
        keyStore().store(out, password)
        val f = file
        f.parentFile?.mkdirs()
        f.writeBytes(cypher.encrypt(out.toByteArray()))
    }

    @Synchronized
    fun aliases(): List<String> = keyStore().aliases().toList()

    @Synchronized
    fun contains(alias: String): Boolean = keyStore().containsAlias(alias)

    @Synchronized
    fun importPkcs12(data: ByteArray, filePassword: CharArray, alias: String? = null): String {
        val source = KeyStore.getInstance("PKCS12")
        ByteArrayInputStream(data).use { source.load(it, filePassword) }
        val sourceAlias = source.aliases().toList().firstOrNull { source.isKeyEntry(it) }
            ?: throw IllegalArgumentException("no private key in the PKCS#12 data")
        val key = source.getKey(sourceAlias, filePassword) as PrivateKey
        val chain = source.getCertificateChain(sourceAlias)
        val target = alias ?: (chain.firstOrNull() as? X509Certificate)?.subjectX500Principal?.name ?: sourceAlias
        keyStore().setKeyEntry(target, key, password, chain)
        save()
        return target
    }

    @Synchronized
    fun getPrivateKey(alias: String): PrivateKey? = keyStore().getKey(alias, password) as? PrivateKey

    @Synchronized
    fun getCertificateChain(alias: String): List<X509Certificate> =
        keyStore().getCertificateChain(alias)?.filterIsInstance<X509Certificate>().orEmpty()

    @Synchronized
    fun delete(alias: String): Boolean {
        if (!keyStore().containsAlias(alias)) return false
        keyStore().deleteEntry(alias)
        save()
        return true
    }
}

class InAppClientCertStorePrefsImpl(
    fileManager: FileManager,
    environmentManager: EnvironmentManager,
    cypher: NFMCypher,
    password: CharArray,
) : InAppCertStorePrefs(fileManager, environmentManager, cypher, password, "client-certs.p12")

class InAppSMIMEStorePrefsImpl(
    fileManager: FileManager,
    environmentManager: EnvironmentManager,
    cypher: NFMCypher,
    password: CharArray,
) : InAppCertStorePrefs(fileManager, environmentManager, cypher, password, "smime-keys.p12")

class EasKeyStore(val store: InAppClientCertStorePrefsImpl) {
    fun getClientCertAliases(): List<String> = store.aliases()

    fun getPrivateKey(alias: String): PrivateKey? = store.getPrivateKey(alias)

    fun getCertificateChain(alias: String): List<X509Certificate> = store.getCertificateChain(alias)

    fun importClientCert(data: ByteArray, password: CharArray, alias: String? = null): String = store.importPkcs12(data, password, alias)

    fun removeClientCert(alias: String): Boolean = store.delete(alias)
}

class SMIMEKeyStore(val store: InAppSMIMEStorePrefsImpl, private val factory: DomainFactory) {
    fun getAliases(): List<String> = store.aliases()

    fun findAliasForEmail(emailAddress: String): String? = store.aliases().firstOrNull { alias ->
        store.getCertificateChain(alias).firstOrNull()?.let { cert ->
            cert.subjectX500Principal.name.contains(emailAddress, ignoreCase = true) ||
                cert.subjectAlternativeNames?.any { it.getOrNull(1)?.toString().equals(emailAddress, ignoreCase = true) } == true
        } == true
    }

    fun getPrivateKey(alias: String): PrivateKey? = store.getPrivateKey(alias)

    fun getCertificate(alias: String): X509Certificate? = store.getCertificateChain(alias).firstOrNull()

    fun importKey(data: ByteArray, password: CharArray, alias: String? = null): String = store.importPkcs12(data, password, alias)

    fun removeKey(alias: String): Boolean = store.delete(alias)
}
