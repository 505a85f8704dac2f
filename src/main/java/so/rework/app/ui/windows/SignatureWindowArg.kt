/*
 * Carries a signature's key, name and body; the window uses the name as its title.
 */
package so.rework.app.ui.windows

data class SignatureWindowArg(
    val signatureKey: Long,
    val signatureName: String,
    val signatureBody: String,
)
