/*
 * A component context that also exposes the app window class.
 */
package so.rework.app.ui.screens.base

import com.ninefolders.hd3.domain.model.AppWindowClass

interface AppWindowComponentContext : BaseComponentContext {
    val appWindowClass: AppWindowClass
}
