/*
 * Caches one AccountType per key and builds it on first request. The key is the contact type, or
 * "protocol:N" when the contact type is empty. Lookup and creation happen under one lock, so
 * concurrent callers share one instance. A failed build is logged and not cached, so the next
 * request tries again.
 */
package so.rework.app.ui.model.contacts.account

import com.ninefolders.hd3.LogTimber

/**
 * Builds and keeps the [AccountType] of each contact source: by contact type ("GoogleContact", "CardDAV",
 * "CustomerContact", "ExchangeContact") or, without one, by the account's protocol type.
 */
class AccountTypeProvider {
    private val types = LinkedHashMap<String, AccountType>()

    fun loadTypes(protocolType: Int? = null, contactType: String? = null) {
        // Null arguments become protocol 0 and an empty contact type, which fills the "protocol:0"
        // entry.
        getType(protocolType ?: 0, contactType ?: "")
    }

    fun getType(protocolType: Int, contactType: String = ""): AccountType? {
        // A non-empty contact type leaves protocolType out of the key, so getType(2, "X") followed
        // by getType(5, "X") returns the type built with accountType 2 both times.
        val key = contactType.ifEmpty { "protocol:$protocolType" }
        synchronized(types) {
            types[key]?.let { return it }
            val type = try {
                createType(protocolType, contactType)
            } catch (e: DefinitionException) {
                LogTimber.e(e, "failed to build the contact account type")
                return null
            }
            types[key] = type
            return type
        }
    }

    /**
     * Only empties the cache; the next getType builds fresh instances.
     */
    fun clearCache() {
        synchronized(types) {
            types.clear()
        }
    }

    private fun createType(protocolType: Int, contactType: String): AccountType =
        when (contactType) {
            BaseAccountType.GoogleContactType -> GoogleAccountType()
            BaseAccountType.CardDAV -> CardDAVAccountType()
            BaseAccountType.CustomerContactType -> RendaVanType()
            else -> ExchangeAccountType(protocolType, contactType.ifEmpty { BaseAccountType.ExchangeContactType })
        }
}

/**
 * A DefinitionException thrown during these registrations reaches getType, which logs it and
 * returns null.
 */
private class ExchangeAccountType(protocolType: Int, type: String) : BaseAccountType() {
    init {
        accountType = protocolType
        contactType = type
        addDataKindStructuredName()
        addDataKindOrganization()
        addDataKindPhone()
        addDataKindEmail()
        addDataKindStructuredPostal()
        addDataKindIm()
        addDataKindPhoto()
        addDataKindNote()
        addDataKindEvent()
        addDataKindWebsite()
        addDataKindRelation()
        mIsInitialized = true
    }
}
