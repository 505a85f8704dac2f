// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage): the members this program calls.
package com.ninefolders.hd3.domain.model.cloudstorage

enum class CloudStorageType {
    DIRECT_CLOUD,
    GIGAPOD,
}
