/*
 * Loads an account's automatic-reply settings into a state flow when the component is created,
 * lets the view replace that state edit by edit, and writes the result back on save. One of two
 * backends is used for both reading and writing: the account's API manager when the account is a
 * RendaVan server, otherwise the out-of-office interactors. Network and repository work runs on
 * Dispatchers.IO inside the component's coroutine scope. Only the flow's value changes on the
 * calling side. On save, the outcome is handed to a closure together with the value that was sent.
 * Editor behavior is delegated to the embedded editor component.
 */
package so.rework.app.ui.screens.mail.vacation

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.data.interactor.account.GetOutOfOfficeInteractor
import com.ninefolders.hd3.data.interactor.account.SetOutOfOfficeInteractor
import com.ninefolders.hd3.domain.model.virtual.Account
import com.rework.foundation.model.mailbox.RendaVanVacationInternal
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import so.rework.app.data.ServiceLocator
import so.rework.app.ui.model.Vacation
import so.rework.app.ui.screens.base.BaseComponent
import so.rework.app.ui.screens.base.component.EmbeddedEditorComponent
import so.rework.app.ui.windows.AppRouter

class DefaultVacationResponderComponent(
    componentContext: ComponentContext,
    private val appRouter: AppRouter,
    private val account: Account,
    private val embeddedEditorComponent: EmbeddedEditorComponent,
    override val onDismissed: (Vacation) -> Unit,
) : BaseComponent(componentContext), VacationResponderComponent, EmbeddedEditorComponent by embeddedEditorComponent {

    /**
     * Holds a default Vacation until loading finishes; the view compares against Vacation() to
     * tell that the load has arrived.
     */
    private val _vacation = MutableStateFlow(Vacation())
    override val vacation: StateFlow<Vacation> = _vacation.asStateFlow()

    /**
     * Read once from the account at construction and never updated here.
     */
    private val _isGmail = MutableStateFlow(account.isGmail)
    override val isGmail: StateFlow<Boolean> = _isGmail.asStateFlow()

    /**
     * A getter, so it is re-read on each use; it picks the backend for both loading and saving.
     */
    private val useRendaVanServer: Boolean get() = account.isRendaVanServer

    init {
        coroutineScope.launch {
            // Loading runs off the main thread; a null result leaves the default value in place.
            val loaded = withContext(Dispatchers.IO) { loadVacation() }
            if (loaded != null) _vacation.value = loaded
        }
    }

    private suspend fun loadVacation(): Vacation? {
        if (useRendaVanServer) {
            // An account that is no longer in the repository gives null, so the default state
            // stays.
            val entity = ServiceLocator.accountRepository.getAccount(account.id) ?: return null
            val api = ServiceLocator.nfalManager.createRendaVanApiManager(entity)
            // A missing server reply reaches Vacation.create as null.
            return Vacation.create(api.getVacation()?.vacation)
        }
        // getOrNull turns a failed read into a null settings value, which is still passed to
        // Vacation.create with the account.
        val oof = GetOutOfOfficeInteractor(ServiceLocator).invoke(account.id).getOrNull()
        return Vacation.create(oof, account)
    }

    /**
     * Replaces the whole value; the view builds each update as a copy of the snapshot it last
     * rendered.
     */
    override fun updateState(vacation: Vacation) {
        _vacation.value = vacation
    }

    /**
     * Turning the end date on keeps an existing end, or else sets one day after the later of start
     * and now: a start two days ahead gives start + 24 h, and a start in the past gives now + 24
     * h. Turning it off clears endTime to 0.
     */
    override fun onEndDateEnableChanged(enableEndDate: Boolean) {
        val current = _vacation.value
        _vacation.value = if (enableEndDate) {
            if (current.hasEndDate()) current
            else current.copy(endTime = maxOf(current.startTime, System.currentTimeMillis()) + DAY_MS)
        } else {
            current.copy(endTime = 0L)
        }
    }

    override fun onSave(enableEndDate: Boolean) {
        // Snapshot taken before launching, so edits made after Save is pressed are not sent;
        // endTime is cleared when the checkbox is off, the same as onEndDateEnableChanged does.
        val toSave = _vacation.value.let { if (enableEndDate) it else it.copy(endTime = 0L) }
        val saveVacation = AtomicReference<Vacation?>(toSave)
        coroutineScope.launch {
            if (useRendaVanServer) {
                // Updates, then re-reads the stored rule; the rule is null if the account is
                // missing, the update returns false, or the re-read gives nothing.
                val rule: RendaVanVacationInternal? = withContext(Dispatchers.IO) {
                    val entity = ServiceLocator.accountRepository.getAccount(account.id)
                    if (entity == null) {
                        null
                    } else {
                        val api = ServiceLocator.nfalManager.createRendaVanApiManager(entity)
                        if (api.updateVacation(toSave.toRendaVanVacation())) api.getVacation() else null
                    }
                }
                // The rule, this component and the sent snapshot go to the closure, which runs in
                // this coroutine.
                DefaultVacationResponderComponentOnSaveClosure1x3(rule, this@DefaultVacationResponderComponent, saveVacation)
                    .invoke(this)
            } else {
                // The interactor's Result is wrapped and passed on with the same snapshot.
                val result = AtomicReference<Result<Boolean>?>(
                    withContext(Dispatchers.IO) {
                        SetOutOfOfficeInteractor(ServiceLocator).invoke(account.id, toSave.toEntity())
                    }
                )
                DefaultVacationResponderComponentOnSaveClosure1x2(result, this@DefaultVacationResponderComponent, saveVacation)
                    .invoke(this)
            }
        }
    }

    private companion object {
        /**
         * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
         */
        const val DAY_MS = 24L * 60 * 60 * 1000
    }
}
