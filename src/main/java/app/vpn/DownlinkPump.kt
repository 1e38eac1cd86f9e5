/*
 * Copies packets received from the native tunnel into the output stream until the coroutine is
 * cancelled. A null receive result is skipped and polled again.
 */
package app.vpn

import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import net.dalledor.o20010_06.vpn.NativeBridge

internal suspend fun CoroutineScope.DownlinkPump(
    tunnelHandle: Long,
    output: FileOutputStream,
) {
    while (isActive) {
        val packet = NativeBridge.receive(
            tunnelHandle,
            65535,
            500,
        ) ?: continue

        try {
            output.write(packet)
        } catch (cause: IOException) {
            // Write errors are swallowed and the loop keeps going, pausing 5 ms only while still
            // active.
            if (isActive) {
                delay(5L)
            }
        }
    }
}
