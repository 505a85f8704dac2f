/*
 * Keeps a per-item list of AI feature states in a concurrent map and starts AI work (contact
 * extraction, extraction, summary) on bounded IO dispatchers. Every method that changes the map
 * calls changeNotifier once afterwards, so observers can re-read through getState and isLoading.
 * Each feature-specific execute method prepares its work and hands it to the private executeJob,
 * which starts one async per message and returns the Deferreds for the caller to await. The public
 * executeJob instead launches on the store's own scope and returns at once.
 */
package so.rework.app.ui.model.store

import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.extension.getDomain
import com.ninefolders.hd3.domain.mapper.toUiMapper
import com.ninefolders.hd3.domain.entity.MessageEntity
import com.ninefolders.hd3.domain.model.AiFeature
import com.ninefolders.hd3.domain.model.virtual.ConversationItemId
import so.rework.app.ui.model.toolbar.EmailToolbarId
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class AiStateStore(
    internal val scope: CoroutineScope,
    internal val domainFactory: DomainFactory,
    val changeNotifier: suspend () -> Unit
) {
    /**
     * An absent key means no states for that item; lists are rebuilt inside compute rather than
     * mutated in place.
     */
    private var emailIds: ConcurrentHashMap<ConversationItemId, List<AiState>> = ConcurrentHashMap()

    internal val messageRepository by lazy { domainFactory.messageRepository }
    internal val accountRepository by lazy { domainFactory.accountRepository }
    internal val aiIntelligenceController by lazy { domainFactory.aiIntelligenceController }
    internal val appChangeNotifier by lazy { domainFactory.appChangeNotifier }

    /**
     * Each limitedParallelism(3) view caps its own feature at three concurrent tasks on the shared
     * IO pool, so one feature's backlog does not use up another's slots.
     */
    private val extractionDispatcher by lazy {
        Dispatchers.IO.limitedParallelism(3)
    }

    private val summaryDispatcher by lazy {
        Dispatchers.IO.limitedParallelism(3)
    }

    internal val summaryParallelDispatcher by lazy {
        Dispatchers.IO.limitedParallelism(3)
    }

    private val contactDispatcher by lazy {
        Dispatchers.IO.limitedParallelism(3)
    }

    suspend fun updateState(id: ConversationItemId, state: AiState) {
        // compute is atomic per key, so concurrent updates for the same item cannot overwrite each
        // other's lists.
        emailIds.compute(id) { _, current ->
            val newState =
                current?.toMutableList() ?: mutableListOf()

            // Only states that are still loading are kept for a feature
            newState.removeIf { it.aiFeature == state.aiFeature }

            // A non-loading state only removes the feature's entry. For example, a finished
            // AiSummary clears the loading summary entry and adds nothing.
            if (state.state == AiStateLoading.Loading) {
                newState.add(state)
            }

            // An empty list is returned rather than null, so the key stays with no states;
            // isLoading then reports false.
            newState
        }
        changeNotifier()
    }

    /**
     * Replaces the whole list. An empty list removes the item instead of storing an empty entry.
     */
    suspend fun updateState(id: ConversationItemId, states: List<AiState>) {
        if (states.isNotEmpty()) {
            emailIds[id] = states
        } else {
            emailIds.remove(id)
        }
        changeNotifier()
    }

    /**
     * An empty feature list clears every state for each given id.
     */
    internal suspend fun batchClear(ids: List<ConversationItemId>, states: List<AiFeature>) {
        ids.forEach { id ->
            if (states.isEmpty()) {
                emailIds.remove(id)
            } else {
                emailIds.compute(id) { _, current ->
                    val newState =
                        current?.toMutableSet() ?: mutableSetOf()
                    newState.removeIf { it.aiFeature in states }
                    newState.toList()
                }
            }
        }

        // Notifies once after all ids, not once per id.
        changeNotifier()
    }

    internal suspend fun batchUpdate(ids: List<ConversationItemId>, states: List<AiState>) {
        ids.forEach { id ->
            if (states.isEmpty()) {
                // An empty states list removes the item entirely rather than adding nothing.
                emailIds.remove(id)
            } else {
                emailIds.compute(id) { _, current ->
                    val newState =
                        current?.toMutableSet() ?: mutableSetOf()
                    // Set union skips states equal to ones already stored.
                    newState.addAll(states)
                    newState.toList()
                }
            }
        }

        changeNotifier()
    }

    private fun clearState(id: ConversationItemId) {
        emailIds.remove(id)
    }

    fun isLoading(id: ConversationItemId): Boolean {
        // "== true" turns a missing item (null) into false.
        return emailIds[id]?.any { it.state == AiStateLoading.Loading } == true
    }

    fun getState(id: ConversationItemId): List<AiState> {
        return emailIds[id] ?: emptyList()
    }

    internal fun executeExtractContactJob(
        coroutineScope: CoroutineScope,
        messageIds: List<ConversationItemId>,
        force: Boolean
    ): List<Deferred<Unit>> {
        // With no workspace account, no jobs start and the caller gets an empty list.
        val account = accountRepository.getWorkspaceAccountOrNull() ?: return emptyList()
        val emails = account.toUiMapper().getEmailWithAlias()
        val domain = account.emailAddress.getDomain()
        val customerContactManager = domainFactory.createCustomerContactManagerBridge()

        return executeJob(
            coroutineScope,
            contactDispatcher,
            messageIds,
            AiFeature.AiExtractContact,
            force
        ) { _, _, messages ->
            messages.forEach { message ->
                val fromAddress = message.fromAddress ?: return@forEach
                // Senders matching the user's own address or aliases, or the account's domain, are
                // skipped. Only unknown external senders reach the lookup below.
                if (emails.contains(fromAddress)) return@forEach
                if (domain.equals(fromAddress.getDomain(), ignoreCase = true)) return@forEach
                val user = customerContactManager.findUsersByEmail(fromAddress)
                if (user == null) {
                    aiIntelligenceController.createSignature(message.id, true)
                }
            }
        }
    }

    internal fun executeExtractionJob(
        coroutineScope: CoroutineScope,
        messageIds: List<ConversationItemId>,
        force: Boolean
    ): List<Deferred<Unit>> {
        // A forced run first clears stored extraction results and notifies, so the rerun starts
        // from empty.
        if (force) {
            messageRepository.clearAiExtraction(messageIds)
            appChangeNotifier.notifyAiExtractionChange()
        }

        return executeJob(
            coroutineScope,
            extractionDispatcher,
            messageIds,
            AiFeature.AiExtraction,
            force,
            AiStateStoreExecuteExtractionJobClosure(force, this)
        )
    }

    internal fun executeSummaryJob(
        coroutineScope: CoroutineScope,
        messageIds: List<ConversationItemId>,
        force: Boolean
    ): List<Deferred<Unit>> {
        return executeJob(
            coroutineScope,
            summaryDispatcher,
            messageIds,
            AiFeature.AiSummary,
            force,
            AiStateStoreExecuteSummaryJobClosure(coroutineScope, this, force)
        )
    }

    private fun executeJob(
        coroutineScope: CoroutineScope,
        dispatcher: CoroutineDispatcher,
        messageIds: List<ConversationItemId>,
        feature: AiFeature,
        force: Boolean,
        doWork: suspend (
            ConversationItemId,
            MessageEntity?,
            List<MessageEntity>
        ) -> Unit
    ): List<Deferred<Unit>> {
        val deferredResults = mutableListOf<Deferred<Unit>>()
        // Chunking does not delay any message, because every id is started inside this loop. For
        // example, 7 ids give chunks of 3, 3 and 1, and 7 Deferreds. Throttling comes only from
        // the dispatcher.
        val chunks = messageIds.chunked(3)

        for (chunkMessages in chunks) {
            for (messageId in chunkMessages) {
                // The async is not awaited here; results and failures reach the caller through the
                // returned Deferreds.
                val deferred = coroutineScope.async(
                    dispatcher,
                    block = AiStateStoreExecuteJobClosure1x1x1(messageId, this, force, feature, doWork)
                )
                deferredResults.add(deferred)
            }
        }

        return deferredResults
    }

    fun executeJob(
        toolbarId: EmailToolbarId,
        messageIds: List<ConversationItemId>,
        aiFeatures: List<AiFeature>
    ) {
        // Fire-and-forget: the call returns immediately and the work runs on the store's scope.
        scope.launch(
            Dispatchers.IO,
            block = AiStateStoreExecuteJobClosure2(aiFeatures, this, messageIds, toolbarId)
        )
    }
}
