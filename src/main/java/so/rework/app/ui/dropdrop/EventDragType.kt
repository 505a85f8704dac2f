/*
 * Which part of an event a drag changes: the whole event, one boundary's date or time, or nothing.
 */
package so.rework.app.ui.dropdrop

enum class EventDragType {
    ALL, START_DATE, END_DATE, START_TIME, END_TIME, NONE
}
