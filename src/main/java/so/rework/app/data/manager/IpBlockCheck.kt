/*
 * Three possible outcomes of a check on whether an IP is blocked.
 */
package so.rework.app.data.manager

enum class IpBlockCheck {
    BLOCKED,
    NOT_BLOCKED,
    UNKNOWN
}
