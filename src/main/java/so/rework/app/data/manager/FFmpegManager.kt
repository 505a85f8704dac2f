/*
 * Asks the ffprobe and ffmpeg programs for a video's width and height and for one still frame. The
 * program names default to the bare commands unless system properties name others. Both methods go
 * through run, which starts the program, reads its merged output, and gives null on a non-zero
 * exit, a timeout or a start failure. getVideoDimensions parses that text, while extractThumbnail
 * ignores it and checks the written file instead.
 */
package so.rework.app.data.manager

import android.util.Size
import com.ninefolders.hd3.LogTimber
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/** Video facts and frames through the ffprobe/ffmpeg programs installed on this machine. */
class FFmpegManager(
    private val ffmpeg: String = System.getProperty("rendavan.ffmpeg", "ffmpeg"),
    private val ffprobe: String = System.getProperty("rendavan.ffprobe", "ffprobe"),
) {
    fun getVideoDimensions(filePath: String): Size? {
        val output = run(
            ffprobe, "-v", "error", "-select_streams", "v:0",
            "-show_entries", "stream=width,height", "-of", "csv=s=x:p=0", filePath,
        ) ?: return null
        // The csv format with separator x prints a line such as 1920x1080, which splits into width
        // 1920 and height 1080; only the first line is read.
        val parts = output.trim().lineSequence().firstOrNull()?.split('x') ?: return null
        val width = parts.getOrNull(0)?.trim()?.toIntOrNull() ?: return null
        val height = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: return null
        return Size(width, height)
    }

    @Throws(IOException::class)
    fun extractThumbnail(filePath: String, outputFilePath: String): File {
        val out = File(outputFilePath)
        out.parentFile?.mkdirs()
        run(ffmpeg, "-y", "-v", "error", "-i", filePath, "-frames:v", "1", "-q:v", "3", out.absolutePath)
        // run's result is discarded, so success is judged only by a non-empty file at the output
        // path.
        if (!out.isFile || out.length() == 0L) throw IOException("no thumbnail made from $filePath")
        return out
    }

    private fun run(vararg command: String): String? =
        try {
            val process = ProcessBuilder(*command).redirectErrorStream(true).start()
            // Output is read to its end before waiting, because stderr is merged into stdout and
            // the child could stall on a full pipe otherwise.
            val text = process.inputStream.bufferedReader().use { it.readText() }
            if (!process.waitFor(30, TimeUnit.SECONDS)) {
                process.destroyForcibly()
                null
            } else if (process.exitValue() == 0) text else null
        } catch (e: IOException) {
            // An IOException from starting the program or reading its output is logged with the
            // program name and reported as null, like any other failure.
            LogTimber.w("${command.first()} not available: ${e.message}")
            null
        }
}
