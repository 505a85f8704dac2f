/*
 * Acts as the root for resource accessors. The empty nested objects serve as receivers for
 * extension properties, one per resource kind, and readBytes and getUri prepend this package's
 * resource directory to a relative path.
 */
package app.rendavan.desktop.desktop.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(InternalResourceApi::class)
object Res {
  object drawable

  object string

  object array

  object plurals

  object font

  /**
   * This suspends while the library reads the file's bytes.
   */
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/app.rendavan.desktop.desktop.generated.resources/$path")

  public fun getUri(path: String): String = getResourceUri("composeResources/app.rendavan.desktop.desktop.generated.resources/$path")
}
