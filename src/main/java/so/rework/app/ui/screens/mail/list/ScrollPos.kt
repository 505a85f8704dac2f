/*
 * Parcelable pair of list index and offset that records a saved scroll position.
 */
package so.rework.app.ui.screens.mail.list

import com.rework.foundation.platform.Parcelable

data class ScrollPos(
    val index: Int,
    val offset: Int
) : Parcelable
