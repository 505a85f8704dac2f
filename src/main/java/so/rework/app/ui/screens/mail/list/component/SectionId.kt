/*
 * Labels the sections of the mail list, grouped as date, importance and size buckets, with Unknown
 * as the first constant.
 */
package so.rework.app.ui.screens.mail.list.component

enum class SectionId {
    Unknown,
    // Date
    Today,
    Yesterday,
    ThisWeek,
    LatestWeek,
    ThisMonth,
    LastMonth,
    Older,

    // Important
    High,
    Low,
    Normal,

    // Size
    SizeEnormous,
    SizeHuge,
    SizeVerLarge,
    SizeLarge,
    SizeMedium,
    SizeSmall,
    SizeTiny,
}
