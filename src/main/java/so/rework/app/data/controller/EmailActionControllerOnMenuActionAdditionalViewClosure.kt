/*
 * Suspendable closure that, when invoked, asks the controller's AI intelligence controller to
 * generate a signature for the captured message's id and returns that signature.
 */
package so.rework.app.data.controller

import com.ninefolders.hd3.domain.entity.MessageEntity
import com.rework.foundation.model.ai.AiSignature

internal class EmailActionControllerOnMenuActionAdditionalViewClosure(
    private val controller: EmailActionController,
    private val message: MessageEntity
) : suspend () -> AiSignature {

    override suspend fun invoke(): AiSignature {
        return controller.aiIntelligenceController.generateSignature(message.id)
    }
}
