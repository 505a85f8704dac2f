/*
 * One cloud entry in the attach menu: title, icon, optional login.
 */
package so.rework.app.ui.screens.compose

import org.jetbrains.compose.resources.DrawableResource

data class CloudFileAttachMenu(
    val title: String,
    val icon: DrawableResource,
    val loginId: String?,
)
