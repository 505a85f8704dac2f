// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): the client and S/MIME key stores, held together.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.data.keystore.EasKeyStore
import com.ninefolders.hd3.data.keystore.SMIMEKeyStore
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.repository.CertificateKeyRepository

class CertificateKeyRepositoryImpl(
    private val fileManager: FileManager,
    val easKeyStore: EasKeyStore,
    val smimeKeyStore: SMIMEKeyStore,
) : CertificateKeyRepository
