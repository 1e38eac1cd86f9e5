package screens

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.vpn.ui.ButtonComposables
import app.vpn.ui.ToggleStateAction
import app.vpn.ui.UiState
import app.vpn.ui.VpnDisclosureScreen
import app.vpn.ui.VpnScreenComposable
import app.vpn.ui.VpnViewModel
import material.ColorScheme
import material.ColorSchemeKt
import net.dalledor.o20010_06.R

/** Screens on which the tunnel runs or is being brought up, so Stop ends it. */
private val TUNNEL_SCREENS = setOf("connected", "reconnecting", "waiting-runtime")

@Suppress("UNCHECKED_CAST")
private fun Any.asAction() = this as () -> Unit

/**
 * The whole screen: follows the view model's state, raises the VPN permission request each time the state asks
 * for it, and draws the themed surface with the header, the details and the Close button (VpnDisclosureScreen).
 */
@Composable
fun VpnContent(vm: VpnViewModel, onRequestPermission: () -> Unit, onOpenPortal: () -> Unit, onDismiss: () -> Unit) {
  val state = vm.uiStateFlow.collectAsState()
  val requestPermission = state.value.requestPermission
  LaunchedEffect(requestPermission) {
    if (requestPermission) onRequestPermission()
  }
  MaterialTheme(colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme()) {
    val colors = MaterialTheme.colorScheme
    CompositionLocalProvider(ColorSchemeKt.LocalColorScheme provides remember(colors) { ColorScheme(colors) }) {
      rememberComposableLambda(-1891062431, true, VpnDisclosureScreen(vm, onOpenPortal, onDismiss, state, 1)).invoke(currentComposer, 0)
    }
  }
}

/** The app bar above the scrolling details. */
@Composable
fun Header() {
  Surface(Modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.primaryContainer) {
    Text(
      stringResource(R.string.app_name),
      Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
      style = MaterialTheme.typography.titleLarge
    )
  }
}

/**
 * The state's title, message, device, error and notice, and the actions the screen offers: Agree / Stop (decline) /
 * About the VPN while the disclosure is shown, Stop while the tunnel runs, Connect again on the failed screen (its
 * session is kept), and Open portal (onRetry) where there is no tunnel to act on.
 */
@Composable
fun VpnDetails(state: UiState, onAccept: () -> Unit, onCancel: () -> Unit, onRetry: () -> Unit, onDisconnect: () -> Unit) {
  val deviceName = state.deviceName
  val hasSession = !deviceName.isNullOrBlank()
  Column(
    Modifier.fillMaxWidth(),
    verticalArrangement = Arrangement.spacedBy(12.dp),
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    VpnIcon(enabled = state.screen == "connected")
    Text(state.title, style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
    Text(state.message, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
    if (hasSession) Text(deviceName, style = MaterialTheme.typography.labelLarge)
    val error = state.error
    if (error != null && error != state.message) Text(error, color = MaterialTheme.colorScheme.error)
    state.notice?.let { Text(it, color = MaterialTheme.colorScheme.tertiary, textAlign = TextAlign.Center) }
    when {
      state.showDisclosure -> {
        Button(onAccept, Modifier.fillMaxWidth()) { ButtonComposables.agreeContent.invoke(this, currentComposer, 0) }
        OutlinedButton(onCancel, Modifier.fillMaxWidth()) { ButtonComposables.stopContent.invoke(this, currentComposer, 0) }
        DisclosureDialog()
      }
      state.screen in TUNNEL_SCREENS -> {
        OutlinedButton(onDisconnect, Modifier.fillMaxWidth()) { ButtonComposables.stopContent.invoke(this, currentComposer, 0) }
        if (state.screen == "connected") PortalButton(onRetry)
      }
      state.screen == "stopped" || state.screen == "failed" -> {
        if (hasSession && state.screen == "failed") Button(onAccept, Modifier.fillMaxWidth()) { ButtonComposables.connectContent.invoke(this, currentComposer, 0) }
        PortalButton(onRetry)
      }
      state.screen == "idle" || state.screen == "cancelled" -> PortalButton(onRetry)
    }
  }
}

@Composable
private fun PortalButton(onOpenPortal: () -> Unit) {
  OutlinedButton(onOpenPortal, Modifier.fillMaxWidth()) { ButtonComposables.openPortalContent.invoke(this, currentComposer, 0) }
}

/** "About the VPN": a text button opening the VPN disclosure dialog (Open VPN settings / Cancel). */
@Composable
private fun DisclosureDialog() {
  val show = remember { mutableStateOf(false) }
  TextButton(remember(show) { ToggleStateAction(show, 0) }.asAction()) {
    ButtonComposables.aboutVpnContent.invoke(this, currentComposer, 0)
  }
  if (show.value) {
    val context = LocalContext.current
    val text = stringResource(R.string.vpn_disclosure)
    AlertDialog(
      onDismissRequest = remember(show) { ToggleStateAction(show, 1) }.asAction(),
      confirmButton = { VpnScreenComposable(1, context).invoke(currentComposer, 0) },
      dismissButton = { VpnScreenComposable(2, show).invoke(currentComposer, 0) },
      title = { ButtonComposables.dialogTitleContent.invoke(currentComposer, 0) },
      text = { VpnScreenComposable(3, text).invoke(currentComposer, 0) },
    )
  }
}

/** The lock mark: full colour when the tunnel is up, faded otherwise. color is an ARGB int. */
@Composable
fun VpnIcon(size: Float = 72f, color: Int = MaterialTheme.colorScheme.primary.toArgb(), enabled: Boolean = true) {
  Icon(
    Icons.Filled.Lock,
    contentDescription = null,
    modifier = Modifier.size(size.dp),
    tint = Color(color).copy(alpha = if (enabled) 1f else 0.38f)
  )
}
