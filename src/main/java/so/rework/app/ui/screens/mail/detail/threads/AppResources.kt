package so.rework.app.ui.screens.mail.detail.threads

/** Addresses of the web pages the mail views load from the app's own resources. */
object AppResources {
    /**
     * The thread page's entry file under the app's resources.
     */
    const val ThreadViewDirectory = "resources://threads/index.html"
}
