package so.rework.app.desktop

import app.rendavan.desktop.desktop.AppBuildConfig

/**
 * The build's settings, read across the app. A development build: [DEBUG] is on.
 * Names, version and build flavour come from [AppBuildConfig].
 */
object BuildConfig {
    var PACKAGE_NAME: String = AppBuildConfig.packageName
    var DEBUG: Boolean = true
    var VERSION_NAME: String = AppBuildConfig.version
    var VERSION_CODE: String = AppBuildConfig.versionCode
    /**
     * Copied from DEBUG once when the object loads; changing DEBUG later leaves it as it is.
     */
    var ENABLE_CONSOLE_LOG: Boolean = DEBUG
    var DEV_BUILD: Boolean = AppBuildConfig.devBuild
    var QC_BUILD: Boolean = AppBuildConfig.qcBuild

    /**
     * Empty when the property is unset.
     */
    val OS_NAME: String = System.getProperty("os.name").orEmpty()

    object VERSION {
        val RELEASE: String = System.getProperty("os.version").orEmpty()
    }
}
