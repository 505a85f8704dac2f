/*
 * Picks a sync engine entry point for an account and builds other entry points by reflection. Both
 * public create overloads reduce an account to an id, a system account and an IMAP flag, and the
 * private create picks the IMAP or the Exchange pointer from that flag. getEntryPoint keeps one
 * instance per requested class. It builds that instance with the widest public constructor whose
 * every parameter resolve can supply. The factory registers itself with
 * SyncEngineEntryPointFactory when it is constructed.
 */
package so.rework.app.data.manager.entrypointer

import android.accounts.Account
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.consts.AccountProtocolType
import com.ninefolders.hd3.domain.manager.SyncEngineEntryPointFactory
import com.ninefolders.hd3.domain.manager.SyncEngineEntryPointer
import java.lang.reflect.Constructor
import java.util.concurrent.ConcurrentHashMap
import so.rework.app.data.manager.entrypointer.internal.ExchangeScheduler
import so.rework.app.data.manager.entrypointer.internal.ImapScheduler

/**
 * Hands a sync request to the engine the account's type names: IMAP accounts to the IMAP scheduler,
 * Exchange-family accounts (EAS, EWS, Gmail) to the Exchange scheduler.
 */
class SyncEngineEntryPointFactoryImpl(
    private val exchangeScheduler: ExchangeScheduler,
    private val imapScheduler: ImapScheduler,
    private val domainFactory: DomainFactory,
) : SyncEngineEntryPointFactory {

    /**
     * Kotlin's getOrPut on a ConcurrentMap may run the builder twice when two threads ask at once,
     * but only one of the two instances is kept.
     */
    private val entryPoints = ConcurrentHashMap<Class<*>, Any>()

    init {
        // Registration runs in init, so the factory is registered as soon as it is constructed.
        SyncEngineEntryPointFactory.register(this)
    }

    override fun create(account: AccountEntity): SyncEngineEntryPointer =
        create(account.id, account.getSystemAccount(), account.protocolType == AccountProtocolType.IMAP)

    override fun create(mailboxId: Long, account: Account): SyncEngineEntryPointer {
        val entity = domainFactory.accountRepository.getAccount(account.name)
        // The stored account's protocol decides when the repository knows the name; otherwise the
        // system account type's last dot-separated part is compared with imap, ignoring case, and
        // anything else goes to Exchange.
        val isImap = entity?.let { it.protocolType == AccountProtocolType.IMAP }
            ?: account.type.substringAfterLast('.').equals("imap", ignoreCase = true)
        // An account the repository does not know is passed on with id -1.
        return create(entity?.id ?: -1L, account, isImap)
    }

    private fun create(accountId: Long, account: Account, isImap: Boolean): SyncEngineEntryPointer =
        if (isImap) {
            ImapSyncEngineEntryPointer(accountId, account, imapScheduler, domainFactory)
        } else {
            ExchangeSyncEngineEntryPointer(accountId, account, exchangeScheduler)
        }

    /** An entry point (an interactor or helper) built once from the domain factory's parts. */
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any> getEntryPoint(type: Class<T>): T =
        entryPoints.getOrPut(type) { instantiate(type) } as T

    private fun <T : Any> instantiate(type: Class<T>): T {
        // Widest constructors are tried first, so a class with both a full and a no-argument
        // constructor gets the full one whenever all its parameters resolve; the no-argument one
        // always resolves and comes last.
        val constructors = type.constructors.sortedByDescending { it.parameterCount }
        for (constructor in constructors) {
            // Any parameter resolve cannot supply becomes MISSING, so a single gap rejects the
            // whole constructor and the loop moves on to the next narrower one.
            val args = constructor.parameterTypes.map { resolve(it) ?: return@map MISSING }
            if (args.none { it === MISSING }) {
                @Suppress("UNCHECKED_CAST")
                return (constructor as Constructor<T>).newInstance(*args.toTypedArray())
            }
        }
        // Reached when every public constructor has an unresolvable parameter, or the class has no
        // public constructor.
        throw IllegalArgumentException("no entry point can be built for ${type.name}")
    }

    private fun resolve(parameter: Class<*>): Any? {
        // Exact instances come before the getter search, so a parameter typed as the domain
        // factory, this factory or a supertype of either gets that object directly.
        if (parameter.isInstance(domainFactory)) return domainFactory
        if (parameter.isInstance(this)) return this
        if (parameter == ExchangeScheduler::class.java) return exchangeScheduler
        if (parameter == ImapScheduler::class.java) return imapScheduler
        // The first public no-argument get method in Class.methods order whose return type fits
        // the parameter is used.
        val getter = domainFactory.javaClass.methods.firstOrNull { method ->
            method.parameterCount == 0 && method.name.startsWith("get") && parameter.isAssignableFrom(method.returnType)
        } ?: return null
        return try {
            getter.invoke(domainFactory)
        } catch (e: Exception) {
            null
        }
    }

    private companion object {
        /**
         * A unique object compared with ===, so no real argument can be mistaken for it.
         */
        val MISSING = Any()
    }
}
