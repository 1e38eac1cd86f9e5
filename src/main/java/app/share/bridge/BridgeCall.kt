/*
 * Runs one method call that the web page posts over the bridge and answers it through the
 * activity's sendReply under the same callback id. The call reads its method name and args from
 * params, works on the activity's attachments, pending files, store and launchers, and builds a
 * result for the reply. Scan, screen-start and close return before replying, and any exception
 * turns into the single error code "native-error".
 */
package app.share.bridge

import android.content.Intent
import android.media.projection.MediaProjectionManager
import com.journeyapps.barcodescanner.ScanOptions
import config.ScreenShareConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.dalledor.o20010_06.share.FastShareActivity
import net.dalledor.o20010_06.share.ScreenShareService
import org.json.JSONObject

internal class BridgeCall(
    private val params: JSONObject,
    private val activity: FastShareActivity,
    private val callbackId: String,
) {
    suspend fun run() {
        try {
            // A call without args gets an empty object, so methods that use getJSONObject on it
            // throw a JSONException and end in the error reply.
            val args = params.optJSONObject("args") ?: JSONObject()
            // A missing method name reads as an empty string, so it falls to the unsupported
            // branch.
            val result = when (params.optString("method")) {
                "bootstrap" -> JSONObject()
                    .put("items", activity.attachments)
                    .put("session", activity.store.session() ?: JSONObject.NULL)
                    .put("canScan", true)
                    .put("screenShare", 1)
                    .put("link", if (activity.intent.action == Intent.ACTION_VIEW) activity.intent.dataString.orEmpty() else "")
                "read" -> withContext(Dispatchers.IO) { readFileChunk(activity, args) }
                "complete" -> {
                    // With no ids array, complete removes nothing and still replies true.
                    args.optJSONArray("ids")?.let { ids ->
                        require(ids.length() <= 10)
                        for (index in 0 until ids.length()) {
                            val id = ids.getString(index)
                            // A repeated id finds no pending file the second time, so remove
                            // returns null and delete is skipped.
                            activity.pendingFiles.remove(id)?.delete()
                            // Walking backwards keeps earlier indices valid after a removal, so
                            // every matching entry is removed. For ids [a, b, a] and id a, index 2
                            // is removed, index 1 is kept, then index 0 is removed.
                            for (itemIndex in activity.attachments.length() - 1 downTo 0) {
                                if (activity.attachments.getJSONObject(itemIndex).optString("id") == id) {
                                    activity.attachments.remove(itemIndex)
                                }
                            }
                        }
                    }
                    true
                }
                "save" -> run {
                    activity.store.saveSession(args.getJSONObject("session"))
                    true
                }
                "forget" -> run {
                    // This clears every key in the store's preferences, not only the session, and
                    // a failed commit makes check throw.
                    check(activity.store.prefs.edit().clear().commit())
                    true
                }
                "scan" -> {
                    // Only one scan can wait at a time. A second scan before the first is cleared
                    // gets "native-error".
                    check(activity.pendingScanId == null)
                    activity.pendingScanId = callbackId
                    activity.scanLauncher.launch(ScanOptions().apply {
                        setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                        setBeepEnabled(false)
                    })
                    // Returning skips sendReply, so this call sends no reply. The callback id
                    // stays in pendingScanId.
                    return
                }
                "screen-start" -> {
                    // A start is refused while another start is pending or the service is already
                    // running.
                    check(activity.pendingScreenShare == null && !ScreenShareService.isRunning)
                    // The config is parsed and then turned back into a string before being stored
                    // with the callback id.
                    val config = ScreenShareConfig.parse(args.getJSONObject("config").toString())
                    activity.pendingScreenShare = Pair(callbackId, config.toString())
                    activity.screenCaptureLauncher.launch(activity.getSystemService(MediaProjectionManager::class.java).createScreenCaptureIntent())
                    return
                }
                "screen-status" -> ScreenShareService.isRunning
                "screen-stop" -> {
                    activity.stopService(Intent(activity, ScreenShareService::class.java))
                    true
                }
                "close" -> {
                    activity.finish()
                    return
                }
                else -> error("unsupported")
            }
            // Only the methods that reach this point reply with a result from this call.
            activity.sendReply(callbackId, result, null)
        } catch (e: Exception) {
            // The exception's message is dropped, and the page only ever sees this one error code.
            activity.sendReply(callbackId, null, "native-error")
        }
    }
}
