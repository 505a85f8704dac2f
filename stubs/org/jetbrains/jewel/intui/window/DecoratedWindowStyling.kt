// Stand-in for Jewel's decorated window and theme (org.jetbrains.jewel): the members this program calls.
package org.jetbrains.jewel.intui.window

import org.jetbrains.jewel.intui.window.styling.light
import org.jetbrains.jewel.ui.ComponentStyling
import org.jetbrains.jewel.window.styling.TitleBarStyle

fun ComponentStyling.decoratedWindow(
    titleBarStyle: TitleBarStyle = TitleBarStyle.light(),
): ComponentStyling = ComponentStyling(titleBarStyle = titleBarStyle)
