/*
 * Two enums: whether a choice is a range or not, and three lengths, each holding its number as
 * min.
 */
package so.rework.app.ui.components.date

enum class RangeType {
    NoRange,
    Range,
}

enum class RangeTime(val min: Long) {
    Min_15(15),
    Min_30(30),
    Min_60(60),
}
