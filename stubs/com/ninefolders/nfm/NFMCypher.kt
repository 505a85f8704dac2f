// Stand-in for the maker's core library (com.ninefolders.nfm.NFMCypher): the app's string and byte cipher.
package com.ninefolders.nfm

interface NFMCypher {
    fun encrypt(plain: ByteArray): ByteArray
    fun decrypt(cipher: ByteArray): ByteArray
    fun encrypt(plain: String?): String?
    fun decrypt(cipher: String?): String?
}
