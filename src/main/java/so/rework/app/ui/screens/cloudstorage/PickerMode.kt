/*
 * The cloud picker's modes; FILE_PICKER shows checkboxes and FOLDER_PICKER always enables OK.
 */
package so.rework.app.ui.screens.cloudstorage

enum class PickerMode {
    FILE_PICKER,
    FOLDER_PICKER,
    BROWSING_PICKER,
}
