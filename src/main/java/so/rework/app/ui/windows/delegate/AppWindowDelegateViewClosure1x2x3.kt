/*
 * Supplies the four text-menu labels that Compose reads from a PlatformLocalization, as fixed
 * strings given at construction.
 */
package so.rework.app.ui.windows.delegate

import androidx.compose.ui.platform.PlatformLocalization

internal class AppWindowDelegateViewClosure1x2x3(
    override val copy: String,
    override val cut: String,
    override val paste: String,
    override val selectAll: String,
) : PlatformLocalization
