/*
 * Sets up the desktop application shell and its shared image loading. Constructing App has side
 * effects: it registers itself as Coil's singleton loader factory, installs desktop event and
 * preferences handlers, starts native network monitoring, and launches collectors in
 * appStateManager.appScope. ShowMain then draws the tray icon and one themed window per router
 * entry, and runs update prompts and the exit path. Each notification flows from
 * notificationManager through sendNotification, which uses the native system notifier when it
 * exists and otherwise falls back to the tray. newImageLoader builds the loader with memory and
 * disk caches, plus a fetcher and a keyer for each of four model types.
 */
package so.rework.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Notification
import androidx.compose.ui.window.TrayState
import androidx.compose.ui.window.Tray
import androidx.compose.ui.window.rememberTrayState
import org.jetbrains.compose.resources.painterResource

import app.rendavan.desktop.desktop.generated.resources.icon
import app.rendavan.desktop.desktop.generated.resources.icon_dev
import app.rendavan.desktop.desktop.generated.resources.Res
import app.rendavan.desktop.webview.WebViewEngine

import coil3.ImageLoader
import coil3.PlatformContext
import coil3.SingletonImageLoader
import coil3.disk.DiskCache
import coil3.memory.MemoryCache
import coil3.request.crossfade
import coil3.ComponentRegistry
import okio.Path.Companion.toPath

import com.ninefolders.hd3.LogTimber
import com.ninefolders.hd3.domain.entity.ChatFileEntity
import com.ninefolders.hd3.domain.entity.ChatRoomEntity
import com.ninefolders.hd3.domain.model.AppWindowClass
import com.ninefolders.hd3.domain.model.contact.PictureUrl
import com.ninefolders.hd3.domain.model.notification.NxNotification
import com.ninefolders.hd3.domain.model.notification.NxNotificationStyle
import com.ninefolders.hd3.domain.model.virtual.Person

import java.awt.Desktop

import kotlinx.coroutines.launch

import so.rework.app.data.ServiceLocator
import so.rework.app.data.avatar.ChatFileThumbnailFetcher
import so.rework.app.data.avatar.ChatFileToKeyer
import so.rework.app.data.avatar.ChatRoomPhotoFetcher
import so.rework.app.data.avatar.ChatRoomPhotoToKeyer
import so.rework.app.data.avatar.PersonToKeyer
import so.rework.app.data.avatar.PictureUrlToKeyer
import so.rework.app.data.avatar.ProfileFetcher
import so.rework.app.data.avatar.ServiceProfileFetcher
import so.rework.app.data.notifications.actions.NotificationAction
import so.rework.app.extension.collectAsEffect
import so.rework.app.system.SystemEventsListener
import so.rework.app.ui.theme.LocalRendaVanFontFamily
import so.rework.app.ui.theme.LocalOverlayState
import so.rework.app.ui.theme.RendaVanTheme
import so.rework.app.ui.theme.OverlayState
import so.rework.app.ui.windows.DefaultAppRouter
import so.rework.jni.RendaVanSystem
import so.rework.jni.RendaVanSystemNotification

class App(
    val webViewEngine: WebViewEngine,
    val appRouter: DefaultAppRouter,
) : SingletonImageLoader.Factory {
    internal val fileManager = ServiceLocator.fileManager
    internal val appStateManager = ServiceLocator.appStateManager
    private val notificationManager = ServiceLocator.notificationManager
    private val envManager = ServiceLocator.envManager
    private val appUpdateChecker = ServiceLocator.appUpdateChecker
    /**
     * Computed once at construction; later changes in platform support are not seen.
     */
    internal val requestForegroundSupport =
        Desktop.getDesktop().isSupported(Desktop.Action.APP_REQUEST_FOREGROUND)
    /**
     * Selects the release or development tray icon in ShowMain.
     */
    private val releaseMode = ServiceLocator.vendor.isReleaseBuild()

    init {
        // setSafe only registers the factory and does not replace a loader that already exists;
        // newImageLoader runs lazily on first use.
        SingletonImageLoader.setSafe(this)
        Desktop.getDesktop().addAppEventListener(SystemEventsListener())

        // AWT throws UnsupportedOperationException from setPreferencesHandler on platforms without
        // APP_PREFERENCES, so the handler is installed only after this check.
        val appPreferenceSupport = Desktop.getDesktop().isSupported(Desktop.Action.APP_PREFERENCES)
        if (appPreferenceSupport) {
            Desktop.getDesktop().setPreferencesHandler {
                appRouter.showSettings()
            }
        }

        if (ServiceLocator.envManager.supportDesktopBadgeCount) {
            // The collector runs in appScope, so it lasts as long as that scope rather than any
            // window.
            appStateManager.appScope.launch {
                notificationManager.mailBadgeCountNotify.collect(AppClosure2x1)
            }
        }

        // Native notification setup happens here at startup, yet sendNotification still handles a
        // null instance by using the tray.
        RendaVanSystemNotification.init()
        // getInstance may return null; the safe calls then skip monitoring and log "null" for
        // reachability.
        val system = RendaVanSystem.getInstance()
        LogTimber.i("################ Start Network Monitoring ###############")
        system?.startNetworkMonitoring()
        LogTimber.d("isNetworkConnected ${system?.isNetworkReachable()}")

        appStateManager.appScope.launch {
            appStateManager.notificationObservable.collect(AppClosure3x1(this@App))
        }

        LogTimber.i("################ RendaVan App ###############")

    }

    @Composable
    fun ShowMain(
        appScope: ApplicationScope,
        appRouter: DefaultAppRouter,
        appFontFamily: FontFamily,
    ) {
        val coroutineScope = rememberCoroutineScope()
        // Once this flag turns true, the recomposition reaches the check at the end of ShowMain
        // and calls exitApplication from there.
        val exitApp = remember { mutableStateOf(false) }
        val windows by appRouter.windows.collectAsState()

        // RendaVan Update Checker
        val showUpdate = appUpdateChecker.showUpdateUi.collectAsState()
        val showUpdateVersion = appUpdateChecker.showUpdateVersionUi.collectAsState()

        // Tray notification.
        val trayState = rememberTrayState()
        // The same trayState is rendered by Tray below, so the tray fallback posts to the visible
        // icon.
        notificationManager.notificationNotify.collectAsEffect(
            block = AppShowMainClosure(appRouter, this@App, trayState)
        )

        // Keying on the value restarts the effect each time the flag changes and cancels the
        // previous run.
        LaunchedEffect(showUpdate.value, AppShowMainClosure2(showUpdate, appRouter))

        LaunchedEffect(showUpdateVersion.value, AppShowMainClosure3(showUpdateVersion, appRouter))

        // Initialize OverlayState
        val overlayState = remember { OverlayState() }

        CompositionLocalProvider(
            LocalRendaVanFontFamily provides appFontFamily,
            LocalOverlayState provides overlayState
        ) {
            val painter = painterResource(if (releaseMode) Res.drawable.icon else Res.drawable.icon_dev)
            appScope.Tray(
                icon = painter,
                state = trayState,
                menu = AppShowMainClosure4x1(this@App, coroutineScope, appRouter)
            )

            for (window in windows) {
                // Keying by the window object keeps each window's composition state attached to
                // it, so removing one entry does not shift state onto the others.
                key(window) {
                    RendaVanTheme(AppShowMainClosure4x2(window))
                }
            }

            if (appRouter.shouldExitApp()) {
                // A Unit key runs the effect once while shouldExitApp stays true; if it turns
                // false, the effect leaves composition and is cancelled.
                LaunchedEffect(Unit, AppShowMainClosure4x3(this@App, exitApp))
            }
        }

        if (exitApp.value) {
            appScope.exitApplication()
        }
    }

    /**
     * Chooses the NotificationAction from the notification's style, so each style builds its own
     * native notification.
     */
    internal suspend fun sendNotification(
        notification: NxNotification,
        appRouter: DefaultAppRouter,
        trayState: TrayState
    ) {
        val systemNotification = RendaVanSystemNotification.getInstance()
        if (systemNotification == null) {
            showNotificationTray(notification, appRouter, trayState)
            return
        }

        val notificationAction = NotificationAction.from(
            ServiceLocator,
            appRouter,
            notification.id.style
        )

        val userNotification = notificationAction.createNotification(notification)
        systemNotification.showNotification(userNotification)
    }

    private fun showNotificationTray(
        notification: NxNotification,
        appRouter: DefaultAppRouter,
        trayState: TrayState
    ) {
        val notificationObj = Notification(title = notification.title, message = notification.content)
        // For example, a NewEmail notification is dropped while the Main window is active, but any
        // other style is always sent to the tray.
        if (notification.id.style == NxNotificationStyle.NewEmail) {
            if (!appRouter.isWindowActive(AppWindowClass.Main)) {
                trayState.sendNotification(notificationObj)
            }
        } else {
            trayState.sendNotification(notificationObj)
        }
    }

    override fun newImageLoader(context: PlatformContext): ImageLoader {
        val builder = ImageLoader.Builder(PlatformContext.INSTANCE)

        // The memory cache size is a share of available memory, computed from the passed context.
        builder.memoryCache {
            MemoryCache.Builder()
                .maxSizePercent(context)
                .build()
        }

        // The cache lives under cacheDir/image. Its size is 2% of the free space on that volume,
        // subject to Coil's own size bounds.
        builder.diskCache {
            DiskCache.Builder()
                .directory(
                    fileManager.cacheDir
                        .resolve("image")
                        .absolutePath
                        .toPath()
                )
                .maxSizePercent(0.02)
                .build()
        }

        builder.crossfade(true)

        // Each of the four model types gets a fetcher to load it and a keyer to give it a stable
        // cache key, so repeated requests for the same item can hit the memory and disk caches.
        val componentRegistry =
            ComponentRegistry.Builder()
                .add(ProfileFetcher.Factory(ServiceLocator.profilePhotoManager), Person::class)
                .add(ServiceProfileFetcher.Factory(ServiceLocator.profilePhotoManager), PictureUrl::class)
                .add(ChatFileThumbnailFetcher.Factory(), ChatFileEntity::class)
                .add(ChatRoomPhotoFetcher.Factory(), ChatRoomEntity::class)
                // keyer
                .add(PersonToKeyer(), Person::class)
                .add(PictureUrlToKeyer(), PictureUrl::class)
                .add(ChatFileToKeyer(), ChatFileEntity::class)
                .add(ChatRoomPhotoToKeyer(), ChatRoomEntity::class)
                .build()

        return builder.components(componentRegistry).build()
    }
}
