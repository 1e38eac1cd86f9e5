package host;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Host side of a run: the TUN device Robolectric lacks. The shadow records the interface the service asks
 * VpnService.Builder for, and establish() hands it one end of a non-blocking Unix socket pair; the run or test
 * holds the other end ({@link #tun}) and reads and writes the packets the device would.
 */
@Implements(VpnService.Builder.class)
public class ShadowTunBuilder {
    /** The interface last established: its settings and the device end of the socket pair. */
    public static volatile ShadowTunBuilder tun;

    @RealObject private VpnService.Builder builder;
    public final List<String> addresses = new ArrayList<>();
    public final List<String> routes = new ArrayList<>();
    public int mtu;
    public SocketChannel device;

    @Implementation
    protected VpnService.Builder addAddress(InetAddress address, int prefixLength) {
        addresses.add(address.getHostAddress() + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        this.mtu = mtu;
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws Exception {
        // A fresh temporary directory guarantees the socket path does not exist yet, which bind
        // requires.
        Path path = Files.createTempDirectory("tun").resolve("socket");
        SocketChannel app;
        try (ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            server.bind(UnixDomainSocketAddress.of(path));
            // Connecting before accept queues the connection, so the blocking accept below returns
            // at once.
            device = SocketChannel.open(UnixDomainSocketAddress.of(path));
            // Non-blocking, so read() can poll with a timeout instead of hanging.
            device.configureBlocking(false);
            app = server.accept();
        }
        // The connected pair no longer needs the path; the temporary directory itself is left
        // behind.
        Files.delete(path);
        app.configureBlocking(false);
        // Published only once both ends are connected.
        tun = this;
        return new Descriptor(descriptorOf(app), app);
    }

    /** Writes one packet as the device would hand it to the app. */
    public void write(byte[] packet) throws IOException {
        device.write(ByteBuffer.wrap(packet));
    }

    /** Reads one packet the app wrote to the device, or an empty array when none came within the timeout. */
    public byte[] read(long timeoutMs) throws Exception {
        ByteBuffer buffer = ByteBuffer.allocate(65535);
        // Stops once any bytes have arrived or the timeout has passed, polling every 10 ms.
        // Returns an empty array on timeout.
        for (long end = System.currentTimeMillis() + timeoutMs; buffer.position() == 0 && System.currentTimeMillis() < end; ) {
            if (device.read(buffer) == 0) {
                Thread.sleep(10);
            }
        }
        return Arrays.copyOf(buffer.array(), buffer.position());
    }

    // The JDK keeps a channel's descriptor private to java.base; Unsafe reads it without opening the module.
    private static FileDescriptor descriptorOf(SocketChannel channel) throws Exception {
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        // Reads the private "fd" field declared by the channel's concrete class, without opening
        // java.base to reflection.
        return (FileDescriptor) unsafe.getObject(channel, unsafe.objectFieldOffset(channel.getClass().getDeclaredField("fd")));
    }

    /** The app's end; the channel closes the descriptor first (Robolectric's own close needs java.io opened to it). */
    private static final class Descriptor extends ParcelFileDescriptor {
        private final SocketChannel channel;

        Descriptor(FileDescriptor descriptor, SocketChannel channel) {
            super(descriptor);
            this.channel = channel;
        }

        @Override
        public void close() throws IOException {
            // The channel is closed before super.close(), as the class comment requires.
            channel.close();
            super.close();
        }
    }
}
