package app.share.bridge

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import net.dalledor.o20010_06.share.FastShareActivity
import org.json.JSONException
import org.json.JSONObject

/** The WebView client that keeps the page on trusted URLs. */
typealias ShareWebViewClient = UrlFilterClient

/** The chrome client that serves file choosers and camera/microphone requests. */
typealias ShareChromeClient = PermissionChromeClient

/** Removes the stale share-* folders, then imports the shared items ([CacheCleanupJob]). */
fun cleanUpAndImport(activity: FastShareActivity) {
    // invokeSuspend is called directly with Unit as the result and no completion, so the job runs
    // on the calling thread.
    CacheCleanupJob(activity, null).invokeSuspend(Unit)
}

/** Empties the item list, then imports the items of the current intent ([ReloadItemsJob]). */
fun reloadItems(activity: FastShareActivity) {
    ReloadItemsJob(activity, null).invokeSuspend(Unit)
}

/** One base64 chunk {id, offset, length} of a shared file ([FileChunkReader]). */
fun readFileChunk(activity: FastShareActivity, args: JSONObject): String =
    FileChunkReader(activity, args, null).invokeSuspend(Unit) as String

/** Runs the page's request {id, method, args} as a [BridgeCall] in [scope]; text that is not a JSON object is dropped. */
fun runBridgeCall(activity: FastShareActivity, scope: CoroutineScope, data: String?) {
    // A null data returns before parsing, and a JSONException drops the text without any reply.
    val params = try {
        JSONObject(data ?: return)
    } catch (e: JSONException) {
        return
    }
    // A request without an id still runs, with optString's fallback as its id.
    scope.launch { BridgeCall(params, activity, params.optString("id")).run() }
}
