// Stand-in for the maker's core library (com.ninefolders.hd3.data.repository.AppItemRepositoryImpl): the app launcher items (links to the organization's web apps), in memory.
package com.ninefolders.hd3.data.repository

import com.ninefolders.hd3.domain.manager.NetworkManager
import com.ninefolders.hd3.domain.repository.AppItemRepository
import com.ninefolders.hd3.domain.repository.MailboxRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.hd3.domain.restriction.AppConfigManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

data class AppItem(
    val id: String,
    val name: String,
    val url: String,
    val iconUrl: String? = null,
    val order: Int = 0,
)

class AppItemRepositoryImpl(
    private val networkManager: NetworkManager,
    private val appConfigManager: AppConfigManager,
    private val mailboxRepository: MailboxRepository,
    private val preferenceRepository: PreferenceRepository,
) : AppItemRepository {
    private val items = MutableStateFlow<List<AppItem>>(emptyList())

    val appItems: StateFlow<List<AppItem>> get() = items

    fun setItems(list: List<AppItem>) {
        items.value = list.distinctBy { it.id }.sortedWith(compareBy<AppItem> { it.order }.thenBy { it.name })
    }

    fun add(item: AppItem) = setItems(items.value.filter { it.id != item.id } + item)

    fun remove(id: String) = setItems(items.value.filter { it.id != id })

    fun get(id: String): AppItem? = items.value.firstOrNull { it.id == id }
}
