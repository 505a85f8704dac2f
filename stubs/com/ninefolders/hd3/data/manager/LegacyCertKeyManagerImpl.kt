// Stand-in for the maker's core library (com.ninefolders.hd3.data.manager): the S/MIME keys kept in the old store.
package com.ninefolders.hd3.data.manager

import com.ninefolders.hd3.data.keystore.InAppSMIMEStorePrefsImpl
import com.ninefolders.hd3.domain.manager.LegacyCertKeyManager

class LegacyCertKeyManagerImpl(private val store: InAppSMIMEStorePrefsImpl) : LegacyCertKeyManager
