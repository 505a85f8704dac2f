/*
 * Runs one off-screen Chromium engine and hands out browsers for normal, incognito and OAuth use.
 * initEngine must run before anything else. It builds the engine options, registers a handler for
 * the resources scheme that serves bundled pages, attachments and local images, and grants
 * clipboard permissions only. Each browser created is added to browsers so that destroy can close
 * it before the engine. Creating, closing and destroying browsers all synchronize on the engine
 * object, and browsers passed to closeBrowserDelayed are closed at the start of the next
 * newBrowser or newIncognitoBrowser call.
 */
package app.rendavan.desktop.webview

import android.net.Uri
import android.util.Base64

import com.ninefolders.hd3.domain.debug.NPDebug
import com.ninefolders.hd3.domain.entity.toAttachment
import com.ninefolders.hd3.domain.logging.LoggingLevel
import com.teamdev.jxbrowser.browser.Browser
import com.teamdev.jxbrowser.browser.callback.input.PressKeyCallback
import com.teamdev.jxbrowser.callback.Advisable
import com.teamdev.jxbrowser.dsl.JxBrowserLicense
import com.teamdev.jxbrowser.engine.ChromiumBinaries
import com.teamdev.jxbrowser.engine.Engine
import com.teamdev.jxbrowser.engine.EngineOptions
import com.teamdev.jxbrowser.engine.RenderingMode
import com.teamdev.jxbrowser.net.HttpHeader
import com.teamdev.jxbrowser.net.HttpStatus
import com.teamdev.jxbrowser.net.Scheme
import com.teamdev.jxbrowser.net.UrlRequestJob
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback
import com.teamdev.jxbrowser.permission.PermissionType
import com.teamdev.jxbrowser.permission.callback.RequestPermissionCallback
import com.teamdev.jxbrowser.ui.KeyCode

import io.sentry.Sentry

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.nio.file.Files
import java.nio.file.Paths

import kotlinx.coroutines.runBlocking

import org.apache.commons.io.output.ByteArrayOutputStream

import so.rework.app.data.ServiceLocator
import so.rework.app.desktop.BuildConfig
import so.rework.app.extension.toPath
import so.rework.app.system.OS
import so.rework.app.system.currentOs
import so.rework.app.ui.model.OAuthBrowser
import so.rework.app.ui.model.ServerType

class RealWebViewEngine : WebViewEngine {
    /**
     * Only read inside createEngine, where its value becomes the engine's license key.
     */
    private val license = JxBrowserLicense(
        "YOUR_JXBROWSER_LICENSE_KEY"
    )
    /**
     * Set by initEngine through createEngine. clearAuthCookie and destroy check isInitialized
     * first; the other public methods assume it is already set.
     */
    private lateinit var engine: Engine
    private val fileManager by lazy { ServiceLocator.fileManager }
    private val preferenceRepository by lazy { ServiceLocator.preferenceRepository }

    /**
     * Holds every browser this class opens. closeBrowserInternal removes entries and destroy
     * closes whatever is left.
     */
    private val browsers = mutableListOf<Browser>()
    /**
     * Browsers waiting to be closed. The list is drained only at the start of newBrowser and
     * newIncognitoBrowser.
     */
    private val delayCloseBrowsers = mutableListOf<Browser>()

    /**
     * Created on first use from the engine, so it must not be touched before initEngine. One
     * profile named "auth" is shared by incognito and OAuth browsers, which means clearing its
     * cookies affects both.
     */
    private val incognitoProfile by lazy {
        engine.profiles().newIncognitoProfile("auth")
    }

    override fun initEngine() {
        this.engine = createEngine(license)
    }

    /**
     * Loads the content of the attachment with the given id from its cached file.
     */
    private fun loadAttachmentFile(attachmentId: String): ByteArray? {
        // A blank id returns null without a lookup, and the scheme handler then fails the request.
        if (attachmentId.isNotBlank()) {
            val attachmentDao = ServiceLocator.attachmentRepository

            val attachmentEntity = attachmentDao.getAttachment(attachmentId.toLong())
            // Entities without a contentUri fall through to null.
            if (attachmentEntity?.contentUri != null) {
                val attachmentPath = attachmentEntity.contentUri.toPath()!!
                val domainAttachment = attachmentEntity.toAttachment(attachmentDao)
                // The file is copied into the cache before reading, and the bytes are read from
                // that cached copy rather than from the original path.
                val cachePath = fileManager.copyToCache(domainAttachment, attachmentPath)
                val cacheFile = cachePath.toFile()

                val ous = ByteArrayOutputStream(4096)
                try {
                    BufferedInputStream(FileInputStream(cacheFile), DEFAULT_BUFFER_SIZE)
                        .use { stream ->
                            stream.copyTo(ous, 4096)
                        }

                    return ous.toByteArray()
                } catch (e: Exception) {
                    Sentry.captureException(e)
                }
            }
        }

        return null
    }

    private fun isInsideDir(path: String, dir: File?): Boolean {
        if (dir == null) return false
        val local = if (path.startsWith("file:")) Uri.parse(path).path ?: return false else path
        return runCatching {
            File(local).canonicalFile.toPath().startsWith(dir.canonicalFile.toPath())
        }.getOrDefault(false)
    }

    private fun createEngine(
        license: JxBrowserLicense
    ): Engine {
        // Off-screen rendering is used, and the profile data lives in a "jxbrowser" folder under
        // the file manager's cache directory, created if it is missing.
        val engineOptions = EngineOptions.newBuilder(RenderingMode.OFF_SCREEN)
        engineOptions.apply {
            val userDataFolder = File(fileManager.cacheDir, "jxbrowser")
            if (!userDataFolder.exists()) {
                userDataFolder.mkdirs()
            }
            userDataDir(userDataFolder.toPath())
            addSwitch("--disable-features=NativeNotifications")
            addSwitch("--enable-features=SharedArrayBuffer")
        }

        // Chromium binaries are located relative to the app.dir system property, and the location
        // depends on the OS.
        val appDir = System.getProperty("app.dir")
        System.setProperty("jxbrowser.chromium.binaries.verification.disabled", "false")

        val appDirPath = Paths.get(appDir)

        val jxBrowserPath = when (currentOs) {
            OS.MAC -> {
                // On macOS the binaries sit in the bundle's Frameworks folder, one level above
                // app.dir.
                appDirPath.resolve("../Frameworks").normalize()
            }

            OS.WINDOWS -> {
                val path = appDirPath.resolve("jxbrowser")
                // On Windows, a missing chrome.dll stops engine creation with an
                // IllegalStateException.
                if (Files.exists(path.resolve("chrome.dll"))) {
                    path
                } else {
                    error("chrome.dll not found")
                }
            }

            OS.UNKNOWN -> {
                throw NPDebug.shouldNotBeHere()
            }

            OS.LINUX -> appDirPath.resolve("jxbrowser")
        }

        val delivery = PrebuildDriveDelivery
        ChromiumBinaries.deliverToDefaultDirectory(delivery)
        engineOptions.chromiumDir(jxBrowserPath)


        engineOptions.addScheme(Scheme.of("resources")) { params ->
            val urlString = params.urlRequest().url()
            if (urlString.isNullOrBlank()) {
                // Blank URLs fall through to normal network handling.
                InterceptUrlRequestCallback.Response.proceed()
            } else {
                val uri = Uri.parse(urlString)
                val host = uri.host

                var contentType: String? = null
                val bytes = when (host) {
                    "cross-viewer", "ai-dashboard", "threads", "js" -> {
                        val path = uri.path
                        // The content type is guessed from the path suffix only. Other suffixes
                        // are sent without a Content-Type header.
                        if (path?.endsWith("html") == true) {
                            contentType = "text/html"
                        } else if (path?.endsWith("svg") == true) {
                            contentType = "image/svg+xml"
                        } else if (path?.endsWith("css") == true) {
                            contentType = "text/css"
                        } else if (path?.endsWith("js") == true) {
                            contentType = "text/javascript"
                        }

                        var requestPath: String? = uri.path
                        // Special handling for default fallback.
                        if (host == "ai-dashboard" && path == "/") {
                            contentType = "text/html"
                            requestPath = "/index.html"
                        } else if (host == "cross-viewer" && path == "/") {
                            contentType = "text/html"
                            requestPath = "/index.html"
                        }

                        if (host == "cross-viewer" && path?.startsWith("/attachment/") == true) {
                            if (path.isNotEmpty()) {
                                // For "/attachment/42", split gives ["", "attachment", "42"], the
                                // filter leaves ["attachment", "42"], and index 1 yields "42".
                                val pathArray = path.split("/").filter { it.isNotEmpty() }
                                val attachmentId = pathArray[1]
                                loadAttachmentFile(attachmentId)
                            } else {
                                null
                            }
                        } else {
                            val bytes = try {
                                // Blocks the engine's request callback until the fetch finishes.
                                // Any exception becomes null, which fails the request.
                                runBlocking {
                                    NpHttp.vendor(host, requestPath)
                                }
                            } catch (e: Exception) {
                                null
                            }
                            bytes
                        }
                    }
                    "images" -> {
                        val param = uri.getQueryParameter("content")
                        val filePath = uri.getQueryParameter("file")
                        // The order of branches matters. A file parameter outside the app data
                        // directory (the parent of the cache dir) returns an empty body before the
                        // read branch is reached, and a valid file parameter takes precedence over
                        // content.
                        when {
                            !filePath.isNullOrBlank() &&
                                !isInsideDir(filePath, ServiceLocator.context.cacheDir.parentFile) -> {
                                ByteArray(0)
                            }
                            !filePath.isNullOrBlank() -> {
                                val ous = ByteArrayOutputStream(4096)
                                try {
                                    // A null stream leaves ous empty, so the response is an empty
                                    // body rather than a failure.
                                    fileManager.openInputStream(filePath).use { stream ->
                                        stream?.copyTo(ous, 4096)
                                    }
                                    ous.toByteArray()
                                }catch (e: Exception) {
                                    Sentry.addBreadcrumb("Failed to load file image url = $uri")
                                    Sentry.captureException(e)
                                    null
                                }
                            }
                            !param.isNullOrBlank() -> {
                                val ous = ByteArrayOutputStream(4096)
                                val decodedUri =
                                    Base64.decode(param, Base64.URL_SAFE or Base64.NO_WRAP)
                                val url = Uri.parse(String(decodedUri, Charsets.UTF_8))
                                val cacheParent = ServiceLocator.context.cacheDir.parentFile
                                val path = url.path
                                if (path != null && isInsideDir(path, cacheParent)) {
                                    try {
                                        fileManager.openInputStream(url).use { stream ->
                                            stream?.copyTo(ous, 4096)
                                        }
                                        ous.toByteArray()
                                    } catch (e: Exception) {
                                        Sentry.addBreadcrumb("Failed to load content image url = $uri")
                                        Sentry.captureException(e)
                                        null
                                    }
                                } else {
                                    ByteArray(0)
                                }
                            }
                            else -> {
                                // Requests with neither parameter get an empty 200 body.
                                ByteArray(0)
                            }
                        }
                    }
                    else -> {
                        // Unknown hosts are answered with an empty body instead of being passed to
                        // the network.
                        ByteArray(0)
                    }
                }

                // The status is always 200 here. Failure is signalled only through
                // urlRequestJob.fail.
                val jobOptionsBuilder = UrlRequestJob.Options.newBuilder(HttpStatus.OK)
                if (!contentType.isNullOrBlank()) {
                    jobOptionsBuilder.addHttpHeader(HttpHeader.of("Content-Type", contentType))
                }

                try {
                    val urlRequestJob = params.newUrlRequestJob(jobOptionsBuilder.build())
                    if (bytes != null) {
                        urlRequestJob.write(bytes)
                        urlRequestJob.complete()
                    } else {
                        urlRequestJob.fail()
                    }
                    InterceptUrlRequestCallback.Response.intercept(urlRequestJob)
                } catch (e: Exception) {
                    e.printStackTrace()
                    InterceptUrlRequestCallback.Response.proceed()
                }
            }
        }

        engineOptions.licenseKey(license.value)
        val options = engineOptions.build()

        // Assigns the engine field directly, so the permissions setup below and the later
        // assignment in initEngine refer to the same instance.
        engine = com.teamdev.jxbrowser.dsl.Engine(options)

        val engine = this.engine
        val advisable = engine.permissions() as Advisable
        advisable[RequestPermissionCallback::class.java] = RequestPermissionCallback { params, tell ->
            val type = params.permissionType()
            // Only the two clipboard permission types are granted, and every other permission
            // request is denied.
            if (type == PermissionType.CLIPBOARD_READ_WRITE ||
                    type == PermissionType.CLIPBOARD_SANITIZED_WRITE) {
                tell.grant()
            } else {
                tell.deny()
            }
        }
        return engine
    }

    override fun clearAuthCookie(serverType: ServerType) {
        if (!::engine.isInitialized) {
            return
        }

        // Only the incognito profile holds auth cookies that this class can clear. Wiping it also
        // clears the cookies of browsers from newIncognitoBrowser, because they share the profile.
        when (serverType.browserType) {
            OAuthBrowser.Incognito -> {
                incognitoProfile.cookieStore().deleteAll()
            }
            OAuthBrowser.Unsupported,
            OAuthBrowser.Default -> {
                // N/A
                return
            }
        }
    }

    override fun newAuthBrowser(serverType: ServerType): Browser? {
        // Unlike newBrowser, this does not drain delayCloseBrowsers or check engine.isClosed.
        synchronized(engine) {
            val browser = when (serverType.browserType) {
                OAuthBrowser.Incognito -> {
                    incognitoProfile.newBrowser().also {
                        browsers.add(it)
                    }
                }
                OAuthBrowser.Default -> {
                    engine.newBrowser().also {
                        browsers.add(it)
                    }
                }
                OAuthBrowser.Unsupported -> {
                    return null
                }
            }

            // The DevTools shortcut is installed on every auth browser whatever the logging or
            // build settings. It opens on V pressed with Ctrl or Meta plus Alt, and the key event
            // always proceeds.
            browser.set(PressKeyCallback::class.java, PressKeyCallback { params ->
                val event = params.event()
                val isControl = event.keyCode() == KeyCode.KEY_CODE_V &&
                        (event.keyModifiers().isControlDown || event.keyModifiers().isMetaDown) &&
                        event.keyModifiers().isAltDown
                if (isControl) {
                    browser.devTools().show()
                }
                PressKeyCallback.Response.proceed();
            })

            return browser
        }
    }

    override fun newIncognitoBrowser(): Browser? {
        synchronized(engine) {
            // Queued browsers are closed before the new one is created, while still holding the
            // engine lock.
            for (b in delayCloseBrowsers) {
                closeBrowserInternal(b)
            }
            delayCloseBrowsers.clear()

            // Returns null once destroy has closed the engine.
            if (engine.isClosed) {
                return null
            }
            return incognitoProfile.newBrowser().also {
                browsers.add(it)
                appendDebuggable(it)
            }
        }
    }

    override fun newBrowser(): Browser? {
        synchronized(engine) {
            for (b in delayCloseBrowsers) {
                closeBrowserInternal(b)
            }
            delayCloseBrowsers.clear()

            if (engine.isClosed) {
                return null
            }
            return engine.newBrowser().also {
                browsers.add(it)
                appendDebuggable(it)
            }
        }
    }

    private fun appendDebuggable(browser: Browser) {
        // The DevTools shortcut is installed only when verbose logging is on or the build is a
        // debug or dev build.
        val logging = preferenceRepository.loggingLevel == LoggingLevel.Verbose
        val debuggable = logging || BuildConfig.DEBUG || BuildConfig.DEV_BUILD

        if (debuggable) {
            browser.set(PressKeyCallback::class.java, PressKeyCallback { params ->
                val event = params.event()
                val isControl = event.keyCode() == KeyCode.KEY_CODE_V &&
                        (event.keyModifiers().isControlDown || event.keyModifiers().isMetaDown) &&
                        event.keyModifiers().isAltDown
                if (isControl) {
                    browser.devTools().show()
                }
                PressKeyCallback.Response.proceed();
            })
        }
    }

    override fun closeBrowser(browser: Browser?) {
        if (browser == null) return
        synchronized(engine) {
            closeBrowserInternal(browser)
        }
    }

    /**
     * A browser that is already closed stays in browsers. destroy then skips it because of its
     * isClosed check.
     */
    private fun closeBrowserInternal(browser: Browser) {
        if (!browser.isClosed) {
            browser.close()
            browsers.remove(browser)
        }
    }

    /**
     * Only queues the browser. It stays open until the next newBrowser or newIncognitoBrowser
     * call, and it is not removed from browsers until then.
     */
    override fun closeBrowserDelayed(browser: Browser?) {
        if (browser == null) return
        synchronized(engine) {
            delayCloseBrowsers.add(browser)
        }
    }

    override fun destroy() {
        if (!::engine.isInitialized) {
            return
        }

        synchronized(engine) {
            // Closing tracked browsers and closing the engine are wrapped separately, so a failure
            // while closing browsers still lets the engine close. Errors from engine.close are
            // ignored.
            try {
                browsers.forEach { browser ->
                    if (browser.isClosed.not()) {
                        browser.close()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                engine.close()
            } catch (e: Exception) {
            }
        }
    }

    override fun addToCustomDictionary(word: String) {
        // Skipped silently when the engine has no spell checker or custom dictionary.
        engine.spellChecker()
            ?.customDictionary()
            ?.add(word)
    }
}
