// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.cloudstorage): the kind of cloud-storage account a sign-in is saved as.
package com.ninefolders.hd3.domain.model.cloudstorage

enum class AccountType(val type: Int) {
    DirectCloud(0),
    Gigapod(1),
}
