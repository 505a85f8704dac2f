// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.drive): the members this program calls.
package com.ninefolders.hd3.domain.model.drive

enum class StorageType {
    None,
    Local,
    DirectCloud,
    GIGAPOD,
    RendaVanStorage,
}
