/*
 * Holds compile-time build constants: version strings, build-type flags, package name and Windows
 * application id.
 */
package app.rendavan.desktop.desktop

internal object AppBuildConfig {
    const val version = "1.3.3.5"
    const val versionCode = "103035"

    const val ciBuild = true
    const val qcBuild = false
    const val devBuild = false
    const val useWebViewDebug = true

    const val packageName = "app.rendavan.desktop"

    const val windowsApplicationId = "Officemail_gy5v4nmh1jaa6"
}
