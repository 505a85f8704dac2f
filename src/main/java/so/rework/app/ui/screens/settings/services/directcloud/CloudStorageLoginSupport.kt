package so.rework.app.ui.screens.settings.services.directcloud

/** A failed sign-in without a service key asks the user to contact the administrator. */
internal val multerApp: Boolean = true

/** Signing out of the cloud storage elsewhere clears what the login form holds. */
internal fun logoutCloudStorage(component: DefaultCloudStorageLoginComponent) {
    // This takes the concrete class because resetCredentials is not part of
    // CloudStorageLoginComponent.
    component.resetCredentials()
}
