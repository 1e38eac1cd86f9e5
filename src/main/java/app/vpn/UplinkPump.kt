/*
 * Reads packets from the input stream and hands each one to the native tunnel until the coroutine
 * is cancelled. All reads go into one 65535-byte buffer.
 */
package app.vpn

import java.io.FileInputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import net.dalledor.o20010_06.vpn.NativeBridge

internal suspend fun CoroutineScope.UplinkPump(
    input: FileInputStream,
    tunnelHandle: Long,
) {
    // The buffer is reused on every pass, so send is given the byte count from the latest read.
    val packet = ByteArray(65535)
    while (isActive) {
        val length = try {
            input.read(packet)
        } catch (cause: IOException) {
            // Read errors are swallowed; after a 5 ms pause while active, the loop retries.
            if (isActive) {
                delay(5L)
            }
            continue
        }

        // A zero or -1 (end of stream) read also waits 5 ms and retries instead of ending the
        // loop.
        if (length <= 0) {
            delay(5L)
            continue
        }

        val result = NativeBridge.send(
            tunnelHandle,
            packet,
            length,
        )

        // A non-zero result means the native side did not accept the packet; back off briefly.
        if (result != 0) {
            delay(5L)
        }
    }
}
