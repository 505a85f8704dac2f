/*
 * Pairs an app type with whether it is checked.
 */
package so.rework.app.ui.model

import com.ninefolders.hd3.domain.model.AppType

data class AppItem(
    val appType: AppType,
    val checked: Boolean,
)
