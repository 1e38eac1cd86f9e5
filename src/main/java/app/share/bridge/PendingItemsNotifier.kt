/*
 * Reloads the shared items off the main thread and tells the loaded page about them with an
 * 'ht-share-items' window event. It is a suspend function of a CoroutineScope, so it can be handed
 * to a coroutine launcher directly. Any failure shows a toast instead.
 */
package app.share.bridge

import android.net.Uri
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.dalledor.o20010_06.share.FastShareActivity
import route.TunnelRoute

internal class PendingItemsNotifier(private val activity: FastShareActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * The launching scope is ignored.
     */
    override suspend fun invoke(launched: CoroutineScope) = run()

    suspend fun run() {
        try {
            withContext(Dispatchers.IO) { reloadItems(activity) }
            // A WebView with no URL yet is checked as an empty URI.
            if (TunnelRoute.isPortal(Uri.parse(activity.web.url ?: ""))) {
                activity.web.evaluateJavascript("window.dispatchEvent(new Event('ht-share-items'))", null)
            }
        } catch (e: Exception) {
            Toast.makeText(activity, "Unable to open shared content", Toast.LENGTH_LONG).show()
        }
    }
}
