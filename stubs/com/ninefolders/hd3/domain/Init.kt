// Stand-in for the maker's core library (com.ninefolders.hd3.domain.init): records the application package name the library works under.
package com.ninefolders.hd3.domain

@Volatile
var domainPackageName: String = ""
    private set

fun init(appPackageName: String) {
    domainPackageName = appPackageName
}
