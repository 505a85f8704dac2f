/*
 * Holds a tab's pages and the selected page as state flows, and drives a Decompose stack with one
 * child per page screen. The selected page starts at the page matching defaultPage's screen.
 * updateTabIndex changes the flow and the stack together, and subclasses build each page's child
 * in createPage.
 */
package so.rework.app.ui.screens.settings

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.ui.screens.base.BaseComponent

/**
 * A settings tab made of pages: the list of pages, the selected one and a stack that shows it.
 */
abstract class BaseSettingPagesComponent<T : Any>(
    componentContext: ComponentContext,
    pages: List<SettingPage>,
    defaultPage: SettingPage?,
) : BaseComponent(componentContext) {

    private val _settingTabs = MutableStateFlow(pages)
    val settingTabs: StateFlow<List<SettingPage>> = _settingTabs.asStateFlow()

    /**
     * Falls back to the first page when defaultPage is null or matches no page; pages.first()
     * throws if pages is empty.
     */
    private val _selectedTabIdx = MutableStateFlow(pages.firstOrNull { it.screen == defaultPage?.screen } ?: pages.first())
    val selectedTabIdx: StateFlow<SettingPage> = _selectedTabIdx.asStateFlow()

    private val navigation = StackNavigation<SettingScreen>()

    /**
     * Built on first read, so its first screen is whichever page is selected at that moment.
     */
    val childStack: Value<ChildStack<*, T>> by lazy {
        childStack(
            source = navigation,
            serializer = null,
            initialConfiguration = _selectedTabIdx.value.screen,
            handleBackButton = false,
            childFactory = { screen, context -> createPage(screen, context) },
        )
    }

    protected abstract fun createPage(screen: SettingScreen, componentContext: ComponentContext): T

    fun updateTabIndex(idx: SettingPage) {
        _selectedTabIdx.value = idx
        navigation.bringToFront(idx.screen)
    }
}
