/*
 * Defines two constants, CmdUp and CmdDown, that carry no data.
 */
package so.rework.app.ui.model

enum class ShortKey {
    CmdUp, CmdDown
}
