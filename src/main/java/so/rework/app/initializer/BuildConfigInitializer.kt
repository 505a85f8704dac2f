package so.rework.app.initializer

import com.ninefolders.hd3.domain.init

import so.rework.app.desktop.BuildConfig

/**
 * Fills the desktop [BuildConfig] values and hands the package name to the shared domain constants.
 */
fun initBuildConfig() {
    BuildConfig.PACKAGE_NAME = "app.rendavan.desktop"
    BuildConfig.DEBUG = false
    BuildConfig.VERSION_NAME = "1.3.3.5"
    BuildConfig.VERSION_CODE = "103035"
    // Reads DEBUG as assigned above, so it must stay after that line; both are false here.
    BuildConfig.ENABLE_CONSOLE_LOG = BuildConfig.DEBUG
    BuildConfig.DEV_BUILD = false
    BuildConfig.QC_BUILD = false

    // Call after PACKAGE_NAME is assigned.
    init(BuildConfig.PACKAGE_NAME)
}
