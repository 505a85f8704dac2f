/*
 * Lists the two services and the resources used to show a service as a menu item. accountId
 * defaults to null, and loginTitleResId may be null.
 */
package so.rework.app.ui.screens.settings.services

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource

enum class ServiceMenu {
    DirectCloud,
    OfficeNote,
}

data class ServiceMenuItem(
    val menu: ServiceMenu,
    val titleResId: StringResource,
    val iconResId: DrawableResource,
    val loginTitleResId: StringResource?,
    val accountId: String? = null,
)
