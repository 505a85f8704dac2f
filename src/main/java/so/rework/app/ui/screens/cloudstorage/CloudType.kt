/*
 * The cloud drives the picker can open.
 */
package so.rework.app.ui.screens.cloudstorage

enum class CloudType {
    DIRECT_CLOUD,
    GIGAPOD,
    RENDAVAN_STORAGE,
}
