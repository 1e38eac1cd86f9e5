package app.vpn

import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream

/** The established TUN interface and the two streams the pumps read and write. */
class TunnelHandle(private val descriptor: ParcelFileDescriptor) : AutoCloseable {
    /**
     * Both streams use the one descriptor, so reads and writes go to the same TUN interface.
     */
    val input = FileInputStream(descriptor.fileDescriptor)
    val output = FileOutputStream(descriptor.fileDescriptor)

    /**
     * Only the descriptor is closed; the two streams are not closed themselves.
     */
    override fun close() = descriptor.close()
}
