package so.rework.app.ui.screens.webchat;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import so.rework.app.ui.components.snackbar.OxSnackbarData;
import so.rework.app.ui.components.snackbar.OxSnackbarKt;

public final class ComposableSingletons$WebChatPaneViewKt {
    @NotNull
    public static final ComposableSingletons$WebChatPaneViewKt INSTANCE = new ComposableSingletons$WebChatPaneViewKt();
    @NotNull
    public static Function3<OxSnackbarData, Composer, Integer, Unit> lambda_1 = (Function3) ComposableLambdaKt.composableLambdaInstance(-587054781,
            false, ComposableSingletons$WebChatPaneViewKt$1.INSTANCE);

    @NotNull
    public final Function3<OxSnackbarData, Composer, Integer, Unit> getLambda_1$desktop() {
        return lambda_1;
    }
}

final class ComposableSingletons$WebChatPaneViewKt$1 implements Function3 {
    public static final ComposableSingletons$WebChatPaneViewKt$1 INSTANCE = new ComposableSingletons$WebChatPaneViewKt$1();

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(OxSnackbarData it, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter(it, "it");
        ComposerKt.sourceInformation($composer, "C64@2933L14:WebChatPaneView.kt#eervhs");
        int $dirty = $changed;
        if (($changed & 0xe) == 0) {
            $dirty |= $composer.changed(it) ? 4 : 2;
        }
        // Skip the group when the snackbar data is unchanged and the composer allows skipping
        if (($dirty & 0x5b) == 18 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-587054781, $dirty, -1,
                        "so.rework.app.ui.screens.webchat.ComposableSingletons$WebChatPaneViewKt.lambda-1.<anonymous> (WebChatPaneView.kt:64)");
            }
            OxSnackbarKt.OxSnackbar_BCT4hDc(it, null, false, null, 0L, 0L, 0L, 0L, 0L, 0L, $composer, 0xe & $dirty,
                    1022);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        invoke((OxSnackbarData) p1, (Composer) p2, ((Number) p3).intValue());
        return Unit.INSTANCE;
    }
}
