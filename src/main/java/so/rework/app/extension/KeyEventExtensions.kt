/*
 * Picks the shortcut modifier by platform: the Meta key on MAC, Control on every other OS;
 * isInAppAppMenus is true except on MAC.
 */
package so.rework.app.extension

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed

import so.rework.app.system.OS
import so.rework.app.system.currentOs

val KeyEvent.isOsMetaPressed: Boolean
    get() = if (currentOs == OS.MAC) isMetaPressed else isCtrlPressed

fun OS.isInAppAppMenus(): Boolean = this != OS.MAC
