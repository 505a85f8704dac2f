// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model.thirdparty): the members this program calls.
package com.ninefolders.hd3.domain.model.thirdparty

enum class ThirdPartyApp(val appId: String) {
    OfficeNote("officenote"),
    DirectCloud("directcloud"),
    Gigapod("gigapod"),
}
