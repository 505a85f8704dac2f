// Stand-in for the maker's core library (com.ninefolders.hd3.domain.manager.StringPluralsId): the quantity texts the core asks the program for.
package com.ninefolders.hd3.domain.manager

enum class StringPluralsId {
    SharingFilesQuantity,
}
