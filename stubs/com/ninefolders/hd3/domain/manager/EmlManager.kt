// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.EmlManager): the members this program calls.
package com.ninefolders.hd3.domain.manager

import java.io.File

interface EmlManager {
    /** Reads an .eml file into a message that only its viewer shows; returns the message id. */
    fun openEml(file: File, accountId: Long = -1L): Long
}
