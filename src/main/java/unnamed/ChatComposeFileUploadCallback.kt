package unnamed

// Reports the upload progress of a chat file as its loading state.
class ChatComposeFileUploadCallback(
    private val onStateChange: (ChatComposeFileState) -> Unit,
) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        // Progress is clamped to 0..1: 1.2 shows as 1.0 and -0.1 as 0.
        onStateChange(ChatComposeFileState.Loading(progress.coerceIn(0f, 1f)))
    }
}
