// Stand-in for the maker's core library (com.ninefolders.hd3.domain.entity): the members this program calls.
package com.ninefolders.hd3.domain.entity

object TaskEntity {
    const val AUTHORITY = "com.ninefolders.hd3.tasks"
}
