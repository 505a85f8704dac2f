/*
 * Carries the single attachment that a document viewer window opens to show.
 */
package so.rework.app.ui.windows

import com.ninefolders.hd3.domain.model.virtual.Attachment

data class DocumentViewerWindowArg(
    val attachment: Attachment
)
