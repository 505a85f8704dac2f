/*
 * Defines a component with no members of its own; it only passes the router, context and
 * AppWindowClass.Test up to BaseAppWindowComponent.
 */
package so.rework.app.ui.windows

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.model.AppWindowClass
import so.rework.app.ui.screens.base.BaseAppWindowComponent

class DefaultTestComponent(
    componentContext: ComponentContext,
    appRouter: AppRouter,
) : BaseAppWindowComponent(appRouter, componentContext, AppWindowClass.Test)
