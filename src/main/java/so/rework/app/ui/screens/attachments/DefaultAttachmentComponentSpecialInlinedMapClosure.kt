/*
 * Turns each list of cloud share links from upstream into one Boolean that tells whether any link
 * is still pending, emitting once per list received.
 */
package so.rework.app.ui.screens.attachments

import com.ninefolders.hd3.domain.model.drive.CloudShareLink
import com.ninefolders.hd3.domain.model.drive.CloudShareLinkState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DefaultAttachmentComponentSpecialInlinedMapClosure(
    private val upstream: Flow<List<CloudShareLink>>
): Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
       upstream.collect { links ->
           // Emits true while any link is still idle or uploading
           val list = links.filter {
               // Only Uploading and Idle count as pending, so an empty list or any other state
               // gives false. Each state is read once when its list arrives, so a later state
               // change emits nothing until upstream sends a new list.
               when (it.uploadState.value) {
                   is CloudShareLinkState.Uploading -> true
                   is CloudShareLinkState.Idle -> true
                   else -> false
               }
           }

           // Repeated results are still emitted. For example, two lists in a row that each hold an
           // Uploading link emit true twice.
           collector.emit(list.isNotEmpty())
       }
    }
}
