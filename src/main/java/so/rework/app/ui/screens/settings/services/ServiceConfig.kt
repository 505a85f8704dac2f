/*
 * A closed set of singleton states: loading, then login and share options for each of two
 * services.
 */
package so.rework.app.ui.screens.settings.services

sealed class ServiceConfig {
    data object LoadingConfig : ServiceConfig()
    data object DirectCloudLoginConfig : ServiceConfig()
    data object CloudStorageShareLinkOptions : ServiceConfig()
    data object OfficeNoteLoginConfig : ServiceConfig()
    data object OfficeNoteShareOptions : ServiceConfig()
}
