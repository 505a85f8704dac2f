// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.contact): the members this program calls.
package com.ninefolders.hd3.domain.model.contact

enum class CustomerContactStatus {
    Success,
    FailedUnknown,
}
