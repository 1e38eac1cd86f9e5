/*
 * Redeems a handoff ticket for session credentials, stores them encrypted on disk, and then moves
 * the screen to the VPN permission prompt. The class is itself a suspend function of a
 * CoroutineScope, so it can be launched directly; the extra constructor takes a trailing
 * continuation and ignores it. A failed redemption ends in a failed UI state, while errors from
 * encrypting or writing the session file propagate to the caller.
 */
package app.vpn.ui

import android.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import net.dalledor.o20010_06.R
import org.json.JSONObject
import ui.resolvePortalUrl
import vpn.SessionState

internal class RegisterDeviceJob(
  private val viewModel: VpnViewModel,
  private val token: String,
  private val returnUrl: String?
) : suspend (CoroutineScope) -> Unit {

  /** The form the Java caller launches: the trailing continuation is the one a suspend lambda is created with. */
  constructor(viewModel: VpnViewModel, token: String, returnUrl: String?, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) :
    this(viewModel, token, returnUrl)

  override suspend fun invoke(scope: CoroutineScope) = invoke()

  suspend operator fun invoke() {
    val result = runCatching {
      val prefs = viewModel.storage.prefs
      // The installation identifier is created once and reused on later runs; commit() writes
      // synchronously, so a failed write aborts registration through the surrounding runCatching.
      val installationId = prefs.getString("installation_id", null) ?: UUID.randomUUID().toString().also {
        if (!prefs.edit().putString("installation_id", it).commit()) {
          error("Unable to persist the installation identifier")
        }
      }
      viewModel.repository.redeemHandoff(
        ticket = token,
        appVersion = "0.1.22",
        installationId = installationId,
        fallbackPortalUrl = returnUrl
      )
    }

    // The exception's own message is shown when present, otherwise a generic one; no device name
    // is known yet.
    if (result.isFailure) {
      val message = result.exceptionOrNull()?.message
      viewModel.uiState.value = viewModel.failedState(message ?: viewModel.getString(R.string.unable_register_device), "")
      return
    }

    val redeemed = result.getOrThrow()
    viewModel.session = redeemed.credentials
    viewModel.portalUrl = resolvePortalUrl(redeemed.credentials.portalReturnUrl)
      ?: "https://portal.vpn-service.example/mobile-vpn?platform=android"
    // Persist the redeemed session encrypted with the stored key.
    val cipher = Cipher.getInstance("AES/GCM/NoPadding")
    // Initialising with only the key lets the cipher choose the IV, which is saved beside the
    // ciphertext as session_iv so the data can be decrypted later.
    cipher.init(Cipher.ENCRYPT_MODE, viewModel.storage.key())
    val sessionBytes = JSONObject().put("sessionId", redeemed.credentials.sessionId)
      .put("token", redeemed.credentials.token)
      .put("websocketUrl", redeemed.credentials.websocketUrl)
      .put("deviceName", redeemed.credentials.deviceName)
      .put("portalReturnUrl", redeemed.credentials.portalReturnUrl)
      .put("source", redeemed.credentials.source)
      .toString()
      .toByteArray(Charsets.UTF_8)
      .let(cipher::doFinal)
    val envelope = JSONObject()
      .put("session_iv", Base64.encodeToString(cipher.iv, Base64.NO_WRAP))
      .put("session_data", Base64.encodeToString(sessionBytes, Base64.NO_WRAP))
      .toString()
      .toByteArray(Charsets.UTF_8)
    val stream = viewModel.storage.file.startWrite()
    // On any error failWrite is called before the throwable is rethrown, so the caller still sees
    // the failure.
    try {
      stream.write(envelope)
      viewModel.storage.file.finishWrite(stream)
    } catch (e: Throwable) {
      viewModel.storage.file.failWrite(stream)
      throw e
    }
    // A failed status report is ignored so the permission prompt still appears.
    runCatching { viewModel.repository.reportStatus(redeemed.credentials, SessionState.AWAITING_PERMISSION) }
    viewModel.showAwaitingPermission(redeemed.credentials)
  }
}
