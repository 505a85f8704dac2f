// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.VCardParserManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import com.ninefolders.hd3.domain.entity.ContactEntity
import java.io.File

interface VCardParserManager {
    suspend fun readVCard(file: File): List<ContactEntity>
}
