// Stand-in for the maker's core library (com.rework.foundation.model.AppInfo): what the app tells the servers about itself.
package com.rework.foundation.model

interface AppInfo {
    val appName: String get() = "RendaVan"
    val appVersion: String get() = "1.0"
    val platform: String get() = "desktop"
}
