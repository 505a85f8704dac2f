/*
 * Sets up dependency injection: the constructor registers the app module and starts the global
 * Koin container, and the two create methods build foundation managers directly, outside Koin.
 */
package so.rework.app.initializer

import com.ninefolders.hd3.domain.manager.ContactNameSplitter
import com.ninefolders.hd3.domain.manager.EnvironmentManager
import com.ninefolders.hd3.domain.repository.ContactProviderHelper
import com.rework.foundation.model.calcarddav.DavCredential
import com.rework.foundation.service.calcarddav.manager.DavResourceManager
import com.rework.foundation.service.officenote.OfficeNoteManager
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import so.rework.app.data.ServiceLocator
import so.rework.app.logger.ReworkLogger
import so.rework.app.ui.screens.calendar.views.CalendarProviderEventDao
import so.rework.app.ui.screens.calendar.views.CalendarProviderExternalEventProvider
import so.rework.app.ui.screens.calendar.views.EventDao
import so.rework.app.ui.screens.calendar.views.ExternalEventProvider

/** Starts the Koin container the components inject from, and makes the foundation's per-use managers. */
class KoinInitializer(
    private val environmentManager: EnvironmentManager,
    private val logger: ReworkLogger,
) {
    val koin: Koin

    init {
        // EventDao, ExternalEventProvider and the other single bindings yield one shared instance;
        // ContactNameSplitter is a factory, so each injection gets a new splitter from
        // ServiceLocator.
        val appModule = module {
            single<EnvironmentManager> { environmentManager }
            single<ContactProviderHelper> { ServiceLocator.contactsProvider }
            factory<ContactNameSplitter> { ServiceLocator.createContactNameSplitter() }
            // Both calendar bindings wrap ServiceLocator.calendarProvider, read when Koin first
            // builds each single.
            single<EventDao> { CalendarProviderEventDao(ServiceLocator.calendarProvider) }
            single<ExternalEventProvider> { CalendarProviderExternalEventProvider(ServiceLocator.calendarProvider) }
        }
        // Reuses a container that is already started, in which case appModule and this logger are
        // not applied; only when no container exists does this call start one.
        koin = GlobalContext.getOrNull() ?: startKoin {
            logger(logger)
            modules(appModule)
        }.koin
    }

    /**
     * Each call returns a new manager bound to the given credential.
     */
    fun createDavResourceManager(davCredential: DavCredential): DavResourceManager =
        DavResourceManager(davCredential)

    fun createOfficeNoteManager(authUrl: String, apiUrl: String): OfficeNoteManager =
        OfficeNoteManager(authUrl, apiUrl)
}
