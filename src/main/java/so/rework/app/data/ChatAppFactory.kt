/*
 * Builds the chat manager for the app: create checks three gates and returns either a fully wired
 * chat manager or one built only from the Sori app manager. The real path creates one file
 * repository and shares it with the app repository, the repository factory and the manager. It
 * also derives the HTTP and websocket server URLs from the vendor. Nothing is cached, so every
 * create call builds new objects.
 */
package so.rework.app.data

import android.content.Context

import com.ninefolders.hd3.data.chat.ChatRepoFactoryImpl
import com.ninefolders.hd3.data.chat.NoChatAppManagerImpl
import com.ninefolders.hd3.data.chat.repo.ChatAppRepositoryImpl
import com.ninefolders.hd3.data.chat.repo.ChatFileRepositoryImpl
import com.ninefolders.hd3.data.chat.repo.adapter.ChatCommentRepoAdapter
import com.ninefolders.hd3.data.chat.repo.adapter.ChatMessageRepoAdapter
import com.ninefolders.hd3.data.database.RendaVanDatabase
import com.ninefolders.hd3.domain.DomainFactory
import com.ninefolders.hd3.domain.chat.ChatAppManager
import com.ninefolders.hd3.domain.chat.ChatNotificationFactory
import com.ninefolders.hd3.domain.chat.IChatAppFactory
import com.ninefolders.hd3.domain.chat.SoriAppManager
import com.ninefolders.hd3.domain.manager.ActivityStateManager
import com.ninefolders.hd3.domain.manager.AppChangeNotifier
import com.ninefolders.hd3.domain.manager.AppNotificationManager
import com.ninefolders.hd3.domain.manager.FileManager
import com.ninefolders.hd3.domain.repository.AccountRepository
import com.ninefolders.hd3.domain.repository.ChatLinkPreviewRepository
import com.ninefolders.hd3.domain.repository.ChatMemberRepository
import com.ninefolders.hd3.domain.repository.PreferenceRepository
import com.ninefolders.nfm.NFMVendor
import com.ninefolders.service.manager.chat.ReworkChatManagerImpl

class ChatAppFactory(
    private val context: Context,
    private val fileManager: FileManager,
    private val accountRepository: AccountRepository,
    private val chatMemberRepository: ChatMemberRepository,
    private val linkPreviewRepository: ChatLinkPreviewRepository,
    private val preferenceRepository: PreferenceRepository,
    private val soriAppManager: SoriAppManager,
    private val chatNotificationFactory: ChatNotificationFactory,
    private val activityStateManager: ActivityStateManager,
    private val appChangeNotifier: AppChangeNotifier,
    private val rendaVanDb: RendaVanDatabase,
    private val factory: DomainFactory,
    private val appNotificationManager: AppNotificationManager,
): IChatAppFactory {

    /**
     * The gate reads factory.vendor and the workspace repository, while the vendor argument is
     * used only to derive server URLs on the real path.
     */
    override fun create(vendor: NFMVendor): ChatAppManager {
        val workspaceRepository = factory.workspaceRepository
        // All three must hold, and && stops at the first false: a vendor without chat support
        // never reads the workspace flag or the chatEnabled preference.
        return if (factory.vendor.supportChatFeature && workspaceRepository.isChatSupport && preferenceRepository.chatEnabled) {
            createRealChatAppManager(vendor)
        } else {
            createNoChatAppManager()
        }
    }

    private fun createNoChatAppManager(): ChatAppManager {
        // Receives only soriAppManager, so no database or network dependency is touched on this
        // path.
        return NoChatAppManagerImpl(soriAppManager)
    }

    private fun createRealChatAppManager(vendor: NFMVendor): ChatAppManager {
        // Created first because the same instance goes to the app repository, the repository
        // factory and the manager.
        val fileRepo = ChatFileRepositoryImpl(context, rendaVanDb, fileManager)

        val chatAppRepo = ChatAppRepositoryImpl(
            context,
            rendaVanDb,
            preferenceRepository,
            accountRepository,
            fileRepo,
            chatMemberRepository,
            appChangeNotifier,
        )

        // Both adapters wrap the same database and are handed only to the repository factory.
        val chatMessageRepoAdapter = ChatMessageRepoAdapter(rendaVanDb)
        val chatCommentRepoAdapter = ChatCommentRepoAdapter(rendaVanDb)

        val chatRepoFactory = ChatRepoFactoryImpl(
            context,
            rendaVanDb,
            fileRepo,
            chatMemberRepository,
            linkPreviewRepository,
            chatMessageRepoAdapter,
            chatCommentRepoAdapter,
            appChangeNotifier,
        )

        // Both chat URLs are derived from this one base value, which the vendor computes from the
        // preference repository.
        val nfalURL = vendor.nfalUrl(preferenceRepository)
        val chatURL = vendor.chatServerUrl(nfalURL)
        val chatWSURL = vendor.chatWebsocketServerUrl(nfalURL)

        val mediaScratchFileRepository = ChatAppFactoryCreateRealChatAppManagerMediaScratchFileRepositoryClosure()

        // Gets the HTTP and websocket URLs together with the shared file repository and the
        // repositories built above.
        return ReworkChatManagerImpl(
            context,
            accountRepository,
            preferenceRepository,
            soriAppManager,
            chatAppRepo,
            chatMemberRepository,
            fileRepo,
            chatRepoFactory,
            chatNotificationFactory,
            mediaScratchFileRepository,
            chatURL,
            chatWSURL,
            activityStateManager,
            factory,
            appChangeNotifier,
            appNotificationManager,
        )
    }
}
