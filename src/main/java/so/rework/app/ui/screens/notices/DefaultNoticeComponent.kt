/*
 * Decides which startup notice to show and chains them. Onboarding comes first if the strategy
 * asks for it, then an email migration notice when a migration state exists and is not Active. A
 * single dialog slot holds the current notice. Each child calls showNextNotice when it finishes,
 * which picks the follow-up from the notice still in the slot or otherwise clears the showNotice
 * flag. showNotice raises the flag and activates the slot on the main dispatcher.
 */
package so.rework.app.ui.screens.notices

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.slot.ChildSlot
import com.arkivanov.decompose.router.slot.SlotNavigation
import com.arkivanov.decompose.router.slot.activate
import com.arkivanov.decompose.router.slot.childSlot
import com.arkivanov.decompose.value.Value
import com.ninefolders.hd3.domain.manager.AppStateManager
import com.ninefolders.hd3.domain.model.nfal.AIProvision
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.rework.foundation.model.migration.MigrationState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.onboarding.OnBoardingContext
import so.rework.app.ui.model.onboarding.OnBoardingStrategy
import so.rework.app.ui.model.onboarding.OnBoardingStrategyFactory
import so.rework.app.ui.model.onboarding.UserPreferences
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.notices.migration.DefaultEmailMigrationNoticeComponent
import so.rework.app.ui.screens.notices.onboarding.DefaultOnBoardingComponent
import so.rework.app.ui.windows.AppRouter

class DefaultNoticeComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
) : BaseComponent(componentContext), NoticeComponent {

    /**
     * Drives the single notice slot; activating a new state replaces whatever child it held.
     */
    private val dialogNavigation = SlotNavigation<NoticeState>()
    private val preferenceRepository: PreferenceRepository = ServiceLocator.preferenceRepository
    private val appStateManager: AppStateManager = ServiceLocator.appStateManager

    private val _showNotice = MutableStateFlow(false)
    override val showNotice = _showNotice.asStateFlow()

    /**
     * Built during construction, so it captures the onboarding preference and workspace provision
     * as they are at creation; the init check and the onboarding child share it with the strategy
     * below.
     */
    private val context: OnBoardingContext = createOnBoardingContext()
    private val strategy: OnBoardingStrategy = OnBoardingStrategyFactory.createStrategy(context)

    /**
     * With a null serializer the slot configuration is not persisted, and handleBackButton false
     * leaves back presses to the children.
     */
    override val noticeChild: Value<ChildSlot<NoticeState, NoticeChildComponent>> = componentContext.childSlot(
        source = dialogNavigation,
        serializer = null,
        handleBackButton = false,
        key = "notice-dialog",
        childFactory = { configuration: NoticeState, childComponentContext: ComponentContext ->
            when (configuration) {
                NoticeState.Onboarding -> DefaultOnBoardingComponent(
                    componentContext = childComponentContext,
                    context = context,
                    strategy = strategy,
                    nextNotice = ::showNextNotice
                )
                NoticeState.EmailMigrationNotice -> DefaultEmailMigrationNoticeComponent(
                    componentContext = childComponentContext,
                    appRouter = appRouter,
                    callback = ::showNextNotice
                )
            }
        }
    )

    init {
        // Runs the checks on IO; if neither condition holds, nothing is activated and showNotice
        // stays false.
        coroutineScope.launch(Dispatchers.IO) {
            if (strategy.shouldShowOnBoarding(context)) {
                showNotice(NoticeState.Onboarding)
            } else {
                val migrationState = appStateManager.getEmailMigrationState().value
                // Only a non-null migration state other than Active leads to the migration notice.
                if (migrationState != null && migrationState != MigrationState.Active) {
                    showNotice(NoticeState.EmailMigrationNotice)
                }
            }
        }
    }

    private suspend fun showNotice(state: NoticeState) {
        // Switches to Main before touching the flag and the slot, since callers such as init run
        // on IO; the flag is set before the child is activated.
        withContext(Dispatchers.Main) {
            _showNotice.emit(true)
            dialogNavigation.activate(state)
        }
    }

    private fun createOnBoardingContext(): OnBoardingContext {
        val provision = ServiceLocator.workspaceRepository.provision
        // Falls back to AIProvision.default when there is no provision or when converting it
        // yields null.
        val aiProvision = provision?.toAiProvision() ?: AIProvision.default
        val preferences = UserPreferences(
            showOnBoarding = preferenceRepository.showOnBoarding,
            aiProvision = aiProvision
        )

        val context = OnBoardingContext(
            userPreferences = preferences,
        )

        return context
    }

    internal suspend fun showNextNotice() {
        // Reads the child still in the slot, so the choice depends on which notice just finished.
        val notice = noticeChild.value.child
        // Example: after onboarding with a migration state that is not Active, the migration
        // notice replaces it; after the migration notice, or with an empty slot, no next notice is
        // chosen.
        val nextNotice = when (notice?.configuration) {
            null -> null
            NoticeState.Onboarding -> {
                val migrationState = appStateManager.getEmailMigrationState().value
                if (migrationState != null && migrationState != MigrationState.Active) {
                    NoticeState.EmailMigrationNotice
                } else {
                    null
                }
            }
            NoticeState.EmailMigrationNotice -> null
        }

        if (nextNotice != null) {
            showNotice(nextNotice)
        } else {
            // No further notice: only the flag is cleared, and the slot keeps its last child.
            _showNotice.emit(false)
        }
    }
}
