package app.rendavan.desktop.webview

/** The Chromium binaries come prebuilt in the app folder (its jxbrowser folder), so their delivery fetches nothing. */
object PrebuildDriveDelivery
