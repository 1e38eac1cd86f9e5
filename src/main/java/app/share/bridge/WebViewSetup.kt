/*
 * Prepares imported content off the main thread, then builds the activity's WebView and hooks it
 * up to the native bridge. The bridge listener is set up before the page loads. Any failure along
 * the way, including a WebView without message-listener support, is caught and shown as a
 * localized message in errorView.
 */
package app.share.bridge

import android.annotation.SuppressLint
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.dalledor.o20010_06.share.FastShareActivity

/**
 * The scope is passed on to the bridge's ActivityResultHandler.
 */
internal class WebViewSetup(
    private val activity: FastShareActivity,
    private val scope: CoroutineScope,
    private val errorView: TextView,
) : suspend (CoroutineScope) -> Unit {
    /** The activity's own call: the bridge listener lives in its lifecycle scope. */
    constructor(activity: FastShareActivity, errorView: TextView) :
        this(activity, activity.lifecycleScope, errorView)

    /**
     * The launching scope is not used. The scope given to the constructor is used instead.
     */
    override suspend fun invoke(launched: CoroutineScope) = run()

    @SuppressLint("SetJavaScriptEnabled")
    suspend fun run() {
        try {
            withContext(Dispatchers.IO) {
                cleanUpAndImport(activity)
            }
            // An outdated WebView makes check throw here, before any view is built, and the error
            // text is shown.
            check(WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
                "unsupported-webview"
            }
            activity.web = WebView(activity)
            // This call applies to every WebView in the process, not just this one.
            WebView.setWebContentsDebuggingEnabled(false)
            // The page is padded by the system bars.
            ViewCompat.setOnApplyWindowInsetsListener(activity.web) { view, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // The insets are returned unconsumed, so other views still receive them.
                view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
            activity.web.settings.javaScriptEnabled = true
            activity.web.settings.domStorageEnabled = true
            activity.web.settings.mediaPlaybackRequiresUserGesture = false
            // The page cannot load file or content URIs, and a secure page may not load insecure
            // resources.
            activity.web.settings.allowFileAccess = false
            activity.web.settings.allowContentAccess = false
            activity.web.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            activity.web.webViewClient = ShareWebViewClient()
            activity.web.webChromeClient = ShareChromeClient(activity)
            // Only the listed origin is allowed to post bridge messages.
            // The page posts them to window.htShare.postMessage(json).
            WebViewCompat.addWebMessageListener(activity.web, "htShare", setOf("https://portal.example"), ActivityResultHandler(activity, scope))
            // The WebView becomes the content view only once every step before it has worked.
            activity.setContentView(activity.web)
            activity.web.loadUrl("https://portal.example/mobile-share/v1/")
        } catch (e: Exception) {
            val locale = activity.resources.configuration.locales[0].language
            // Only Italian gets its own text. Every other language falls back to English.
            errorView.text = if (locale == "it") {
                "Impossibile aprire i contenuti condivisi. Massimo 10 elementi, 100 MB per file. Verifica anche che Android System WebView sia aggiornato."
            } else {
                "Unable to open shared content. Maximum 10 items, 100 MB per file. Check that Android System WebView is up to date."
            }
        }
    }
}
