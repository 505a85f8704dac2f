/*
 * Small enums for selection mode, tri-state toggles, modifier keys and the display of blocked
 * images.
 */
package so.rework.app.ui.model

enum class SelectionType {
    Single,
    Multiple,
}

enum class ToggleState {
    On,
    Off,
    Indeterminate,
}

enum class SpecialKey {
    MetaKey,
    ShiftKey,
}

enum class ShowBlockedImage {
    Init,
    Blocked,
    ShowImage,
    AlwaysShow,
}
