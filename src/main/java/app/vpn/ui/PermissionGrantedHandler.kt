package app.vpn.ui

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import net.dalledor.o20010_06.MainActivity

/** Launched in the activity's scope once the system VPN consent returns OK: waits for the grant to apply. */
internal class PermissionGrantedHandler(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {

  /** The form the Java callback uses: the trailing continuation is the one a suspend lambda is created with. */
  constructor(activity: MainActivity, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(activity)

  /**
   * The scope is not used: the wait runs in the caller's coroutine and returns when
   * AwaitVpnPermissionJob does.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    AwaitVpnPermissionJob(activity)()
  }
}
