/*
 * Handles the subscribe action of the AI preview screen by opening a browser page chosen from the
 * workspace provision.
 */
package so.rework.app.ui.screens.settings.ai

import com.arkivanov.decompose.ComponentContext
import com.ninefolders.hd3.domain.repository.WorkspaceRepository
import kotlinx.coroutines.launch
import so.rework.app.data.ServiceLocator
import so.rework.app.system.OpenPathInSystemUseCase
import so.rework.app.system.OpenUrlInBrowserUseCase
import so.rework.app.ui.screens.base.BaseComponent

class DefaultSettingAiPreviewComponent(
    componentContext: ComponentContext
) : BaseComponent(componentContext), SettingAiPreviewComponent {

    /**
     * Resolved from the service locator on first use, so the lookup is deferred until the first
     * click.
     */
    private val workspaceRepository: WorkspaceRepository by lazy { ServiceLocator.workspaceRepository }

    override fun onSubscribeClicked() {
        coroutineScope.launch {
            // A new use case is built on each click, wrapping the system path opener around the
            // shell manager.
            val openUrlInSystemUseCase: OpenUrlInBrowserUseCase = OpenUrlInBrowserUseCase(
                OpenPathInSystemUseCase(ServiceLocator.shellManager)
            )

            // A null provision or disabled enableRendavan opens the fallback page and ends the
            // coroutine; only an enabled provision reaches the membership page.
            workspaceRepository.provision
                ?.takeIf { it.enableRendavan } ?: return@launch openUrlInSystemUseCase("https://www.mailapp.example")
            openUrlInSystemUseCase("https://org.vendor.example/ko/subscribe/membership")
        }
    }
}
