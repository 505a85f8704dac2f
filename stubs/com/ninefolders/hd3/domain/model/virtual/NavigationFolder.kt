// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.virtual): the members this program calls.
package com.ninefolders.hd3.domain.model.virtual

/** Anything the navigation drawers list as a folder. */
interface NavigationFolder {
    val id: Long
    val name: String?
    val type: Int
}
