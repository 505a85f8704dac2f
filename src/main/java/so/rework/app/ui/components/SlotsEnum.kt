/*
 * Names six slots; the enum itself gives them no behaviour.
 */
package so.rework.app.ui.components

enum class SlotsEnum {
    TITLE,
    LESS,
    MORE,
    MAIN,
    OVER,
    ITEM,
}
