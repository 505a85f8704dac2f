// Stand-in for the maker's core library (com.ninefolders.hd3.api.gsuite.legacy.GmailUserInfoWorker): reads the signed-in Google user; there is no Google server here, so it finds no user.
package com.ninefolders.hd3.api.gsuite.legacy

import android.content.Context
import com.ninefolders.hd3.domain.manager.PhotoManager
import com.ninefolders.hd3.domain.platform.cypher.SecureString

class GmailUserInfoWorker(private val context: Context, private val photoManager: PhotoManager) {
    var displayName: String = ""
        private set
    var emailAddress: String = ""
        private set
    var photoKey: String? = null
        private set

    fun getUserInfo(accessToken: SecureString?): Boolean {
        displayName = ""
        emailAddress = ""
        photoKey = null
        return false
    }
}
