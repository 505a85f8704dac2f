// Stand-in for the maker's core library (com.ninefolders.hd3.domain.model): the members this program calls.
package com.ninefolders.hd3.domain.model

class ScreenType private constructor(
    val requestPane: AppPane?,
    val windowClass: AppWindowClass,
    @Suppress("UNUSED_PARAMETER") marker: Unit,
) {
    constructor(pane: AppPane) : this(pane, AppWindowClass.Main, Unit)
    constructor(windowClass: AppWindowClass) : this(null, windowClass, Unit)

    val pane: AppPane? get() = requestPane

    fun copy(pane: AppPane? = requestPane, windowClass: AppWindowClass = this.windowClass): ScreenType =
        ScreenType(pane, windowClass, Unit)

    override fun equals(other: Any?): Boolean =
        other is ScreenType && other.requestPane == requestPane && other.windowClass == windowClass

    override fun hashCode(): Int = 31 * (requestPane?.hashCode() ?: 0) + windowClass.hashCode()

    override fun toString(): String = "ScreenType(pane=$requestPane, windowClass=$windowClass)"
}

fun ScreenType(appPane: AppPane, @Suppress("UNUSED_PARAMETER") tag: Int = 0): ScreenType = ScreenType(pane = appPane)

fun ScreenType(event: AppPane, @Suppress("UNUSED_PARAMETER") tag: Long = 0L): ScreenType = ScreenType(pane = event)

fun ScreenType(appWindowClass: AppWindowClass, @Suppress("UNUSED_PARAMETER") tag: Int = 0): ScreenType =
    ScreenType(windowClass = appWindowClass)

fun ScreenType(screen: AppWindowClass, @Suppress("UNUSED_PARAMETER") tag: Long = 0L): ScreenType =
    ScreenType(windowClass = screen)

val ScreenType.isChatPane: Boolean
    get() = requestPane == AppPane.ChatPane
