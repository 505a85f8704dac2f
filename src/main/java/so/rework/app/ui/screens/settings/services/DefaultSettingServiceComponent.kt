/*
 * Backs the settings page that lists external services, here a direct-cloud storage entry and an
 * office-note entry. It keeps the selected entry in a state flow and the visible screen in a
 * Decompose child stack, and picks each screen from the selected entry plus a per-service login
 * flag. At startup it fills the menu from a default list, then runs the direct-cloud setup and the
 * office-note setup in that order, so office-note ends up selected. Login and logout callbacks
 * from the child screens call back into these setup and logout methods. The logout methods rebuild
 * the menu, reselect the entry and broadcast an event on the global broker.
 */
package so.rework.app.ui.screens.settings.services

import androidx.compose.runtime.mutableStateListOf

import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.desktop.generated.resources.direct_cloud
import app.rendavan.desktop.desktop.generated.resources.ic_accessory_directcloud
import app.rendavan.desktop.desktop.generated.resources.ic_officenote_logo
import app.rendavan.desktop.desktop.generated.resources.login
import app.rendavan.desktop.desktop.generated.resources.office_note

import cafe.adriel.broker.GlobalBroker

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.bringToFront
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.model.cloudstorage.CloudStorageType
import com.ninefolders.hd3.domain.model.eventbus.EventNotification
import com.ninefolders.hd3.domain.model.officenote.OfficeNoteActionType

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import so.rework.app.data.ServiceLocator
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.cloudstorage.CloudType
import so.rework.app.ui.screens.settings.services.directcloud.DefaultCloudStorageLoginComponent
import so.rework.app.ui.screens.settings.services.directcloud.DefaultLinkShareOptionsComponent
import so.rework.app.ui.screens.settings.services.officenote.DefaultOfficeNoteLoginComponent
import so.rework.app.ui.screens.settings.services.officenote.DefaultOfficeNoteOptionsComponent
import so.rework.app.ui.windows.AppRouter

class DefaultSettingServiceComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter
) : BaseComponent(componentContext), SettingServiceComponent {

    /**
     * Template that menuRefresh copies into the live list. The order matters: every other method
     * finds direct-cloud at index 0 and office-note at index 1.
     */
    val defaultServiceMenu = mutableStateListOf(
        ServiceMenuItem(
            menu = ServiceMenu.DirectCloud,
            titleResId = Res.string.direct_cloud,
            iconResId = Res.drawable.ic_accessory_directcloud,
            loginTitleResId = Res.string.login
        ),
        ServiceMenuItem(
            menu = ServiceMenu.OfficeNote,
            titleResId = Res.string.office_note,
            iconResId = Res.drawable.ic_officenote_logo,
            loginTitleResId = null
        ),
    )

    /**
     * Stays null until the first selection made during init.
     */
    private val _currentItem = MutableStateFlow<ServiceMenuItem?>(null)
    override val currentItem = _currentItem.asStateFlow()

    /**
     * Starts empty and is filled only by menuRefresh. Items are replaced by index, not edited, so
     * a snapshot state list lets observers see each replacement.
     */
    var mutableServiceMenuList = mutableStateListOf<ServiceMenuItem>()
    /**
     * Read-only view of the same live list, not a copy.
     */
    override val serviceMenuList: List<ServiceMenuItem> get() = mutableServiceMenuList

    val appConfigManager = ServiceLocator.appConfigManager
    /**
     * Supplies the direct-cloud token and login record read in initDirectCloudService.
     */
    val perferenceRepository = ServiceLocator.preferenceRepository

    private val navigation = StackNavigation<ServiceConfig>()

    /**
     * With a null serializer the stack is not saved, so it always starts from LoadingConfig until
     * a menu selection replaces it.
     */
    private val stack =
        childStack(
            source = navigation,
            serializer = null,
            initialConfiguration = ServiceConfig.LoadingConfig,
            childFactory = ::child
        )

    override val childStack: Value<ChildStack<*, SettingServiceComponent.ServiceState>> = stack


    /**
     * Chooses between the login screen and the share-link screen for direct-cloud. It becomes true
     * only when a stored access token is found.
     */
    private var mDirectCloudLogin = false
    private var mOfficeNoteLogin = true

    init {
        // menuRefresh has to run first because both init methods index the list at 0 and 1, which
        // would throw on the empty list.
        coroutineScope.launch {
            menuRefresh()
            initDirectCloudService()
            initOfficeNoteService()
        }
    }

    /**
     * If a token with a non-null access_token is stored, this marks the user as logged in and
     * copies the login id into item 0, using "" when there is no login record. It never clears the
     * flag, so a missing token leaves the earlier value. Either way it then selects item 0.
     */
    internal suspend fun initDirectCloudService() {
        perferenceRepository.directToken?.apply {
            if (access_token != null) {
                mDirectCloudLogin = true

                val item = mutableServiceMenuList[0]

                mutableServiceMenuList[0] = item.copy(
                    accountId = perferenceRepository.directCloudLogin?.id ?: ""
                )
            }
        }

        _currentItem.emit(mutableServiceMenuList[0])
        selectServiceMenu(mutableServiceMenuList[0])
    }

    /**
     * Always marks the service as logged in, sets item 1's accountId to null, then selects item 1.
     */
    internal suspend fun initOfficeNoteService() {
        mOfficeNoteLogin = true

        mutableServiceMenuList[1] = mutableServiceMenuList[1].copy(
            accountId = null
        )

        _currentItem.emit(mutableServiceMenuList[1])
        selectServiceMenu(mutableServiceMenuList[1])
    }

    /**
     * Clearing the flag before selecting means item 0 now routes to DirectCloudLoginConfig.
     * menuRefresh also drops the accountId copied in earlier.
     */
    internal fun logoutDirectCloudService() {
        mDirectCloudLogin = false
        menuRefresh()
        selectServiceMenu(mutableServiceMenuList[0])

        GlobalBroker.publish(EventNotification.LogoutCloudStorage(CloudStorageType.DIRECT_CLOUD))
    }

    /**
     * menuRefresh restores both entries to their defaults before the reselection.
     */
    internal fun logoutOfficeNoteService() {
        mOfficeNoteLogin = false
        menuRefresh()
        selectServiceMenu(mutableServiceMenuList[1])

        GlobalBroker.publish(EventNotification.OfficeNoteAction(OfficeNoteActionType.LogOut))
    }

    internal fun menuRefresh() {
        mutableServiceMenuList.clear()
        mutableServiceMenuList.addAll(defaultServiceMenu)
    }

    /**
     * bringToFront moves the config to the top if it is already in the stack, or pushes it
     * otherwise. For example, direct-cloud with the flag false shows the login screen, and after a
     * login it shows the share-link options.
     */
    override fun selectServiceMenu(item: ServiceMenuItem) {
        _currentItem.value = item

        when (item.menu) {
            ServiceMenu.DirectCloud -> {
                if (mDirectCloudLogin) {
                    // Show share link options screen
                    navigation.bringToFront(ServiceConfig.CloudStorageShareLinkOptions)
                } else {
                    // Show login screen when not logged in
                    navigation.bringToFront(ServiceConfig.DirectCloudLoginConfig)
                }
            }
            ServiceMenu.OfficeNote -> {
                // Show share options screen
                navigation.bringToFront(ServiceConfig.OfficeNoteShareOptions)
            }
        }
    }

    /**
     * Decompose calls this once for each new config on the stack. Each branch wraps its component
     * in the matching ServiceState.
     */
    internal fun child(config: ServiceConfig, componentContext: ComponentContext): SettingServiceComponent.ServiceState =
        when (config) {
            is ServiceConfig.CloudStorageShareLinkOptions -> {
                val component = DefaultLinkShareOptionsComponent(
                    componentContext = componentContext,
                    cloudStorageType = CloudType.DIRECT_CLOUD,
                    shareOptions = null,
                    onLogoutSuccess = {
                        coroutineScope.launch {
                            // A logout from the share-link screen returns the user to the
                            // direct-cloud login screen.
                            logoutDirectCloudService()
                        }
                    }
                )
                SettingServiceComponent.ServiceState.LinkShareOptions(component)
            }
            is ServiceConfig.DirectCloudLoginConfig -> {
                val component = DefaultCloudStorageLoginComponent(
                    componentContext = componentContext,
                    cloudStorageType = CloudType.DIRECT_CLOUD,
                    onDismiss = {
                    },
                    onLoginSuccess = {
                        coroutineScope.launch {
                            // A login success reads the stored token again, so the same entry
                            // switches to the share-link options.
                            initDirectCloudService()
                        }
                    }
                )
                SettingServiceComponent.ServiceState.CloudStorageLogin(component)
            }
            is ServiceConfig.LoadingConfig -> {
                // Placeholder state for the initial configuration, shown before init selects a
                // menu entry.
                SettingServiceComponent.ServiceState.Loading
            }
            is ServiceConfig.OfficeNoteLoginConfig -> {
                val component = DefaultOfficeNoteLoginComponent(
                    componentContext = componentContext,
                    onDismiss = {

                    },
                    onLoginSuccess = {
                        coroutineScope.launch {
                            initOfficeNoteService()
                        }
                    }
                )
                SettingServiceComponent.ServiceState.OfficeNoteLogin(component)
            }

            is ServiceConfig.OfficeNoteShareOptions -> {
                val component = DefaultOfficeNoteOptionsComponent(
                    componentContext = componentContext,
                    shareOptions = null,
                    onDismiss = {

                    },
                    onLogoutSuccess = {
                        coroutineScope.launch {
                            logoutOfficeNoteService()
                        }
                    }
                )
                SettingServiceComponent.ServiceState.OfficeNoteShareOptions(component)
            }
        }
}
