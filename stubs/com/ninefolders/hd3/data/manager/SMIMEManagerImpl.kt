// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): S/MIME: tells signed and encrypted messages by their MIME type; no keys are made here.
package com.ninefolders.hd3.data.manager

import android.content.Context
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.manager.SMIMEManager

class SMIMEManagerImpl(private val context: Context, private val factory: DomainFactory) : SMIMEManager {

    fun isSigned(contentType: String?): Boolean {
        val type = contentType?.lowercase().orEmpty()
        return type.startsWith("multipart/signed") || (type.contains("application/pkcs7-mime") && type.contains("signed-data"))
    }

    fun isEncrypted(contentType: String?): Boolean {
        val type = contentType?.lowercase().orEmpty()
        return (type.contains("application/pkcs7-mime") || type.contains("application/x-pkcs7-mime")) && !type.contains("signed-data")
    }
}
