/*
 * A suspend function object that, when run, sends the component's dialog navigation two arguments;
 * the scope argument is not read.
 */
package so.rework.app.ui.screens.chat.dialog

import kotlinx.coroutines.CoroutineScope

// Dismisses the currently shown dialog slot of the component.
internal class DefaultChatBrowseChannelComponentDialogClosure1x2x1(
    private val component: DefaultChatBrowseChannelComponent,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The first argument is a shared object, while the second is a new instance bound to this
        // component on each call.
        component.dialogNavigation.navigate(
            DefaultChatBrowseChannelComponentDialogInvokeSuspendInlinedDismissClosure1x2x1x1,
            DefaultChatBrowseChannelComponentDialogInvokeSuspendInlinedDismissClosure1x2x1x2(component),
        )
    }
}
