/*
 * Carries the state of an account setup and picks which setup screen to show for a server type.
 */
package so.rework.app.ui.model

import com.ninefolders.hd3.domain.entity.AccountEntity
import com.ninefolders.hd3.domain.entity.PolicyEntity
import com.ninefolders.hd3.domain.manager.AutoDetectResult

data class SetupData(
    val emailAddress: String,
    val autoDetect: AutoDetectResult?,
    val account: AccountEntity,
    val compliance: PolicyEntity?,
    val masterSetup: Boolean,
)

enum class SetupScreen {
    Landing,
    Manual,
    Name,
    Option,
    Basic,
    OAuth,
    Imap;

    companion object {
        fun of(serverType: Int): SetupScreen =
            when (serverType) {
                // Unlisted numbers, such as 4 or any negative number, go to Manual.
                0, 5, 6 -> Basic
                1, 2, 3, 7, 8, 9, 10, 11 -> OAuth
                else -> Manual
            }

        /**
         * Only ServerType.IMAP gives Imap; every other ServerType gives Basic.
         */
        fun of(serverType: ServerType): SetupScreen =
            if (serverType == ServerType.IMAP) Imap else Basic
    }
}

enum class OAuthBrowser {
    Default,
    Incognito,
    Unsupported,
}
