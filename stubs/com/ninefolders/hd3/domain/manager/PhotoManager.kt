// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.PhotoManager): the members this program implements and calls.
package com.ninefolders.hd3.domain.manager

interface PhotoManager {
    fun getPhoto(emailAddress: String): ByteArray?
}
