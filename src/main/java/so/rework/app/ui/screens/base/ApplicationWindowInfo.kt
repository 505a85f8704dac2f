/*
 * Carries an app window class in a data class with value equality.
 */
package so.rework.app.ui.screens.base

import com.ninefolders.hd3.domain.model.AppWindowClass

data class ApplicationWindowInfo(val appWindowClass: AppWindowClass)
