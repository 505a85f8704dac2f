/*
 * Each notice in the notice slot exposes a suspending nextNotice that moves past it.
 */
package so.rework.app.ui.screens.notices

interface NoticeChildComponent {
    val nextNotice: suspend () -> Unit
}
