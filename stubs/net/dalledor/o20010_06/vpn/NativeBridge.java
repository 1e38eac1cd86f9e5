// Stands for the native n3n edge (a JNI library on the device): a plain in-process edge whose overlay peer answers ICMP echo.
package net.dalledor.o20010_06.vpn;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class NativeBridge {
    public static final int STATE_FAILED = -1;
    public static final int STATE_CONNECTING = 0;
    public static final int STATE_REGISTERED = 1;
    private static final Set<String> MODES = Set.of("udp-adaptive", "udp-p2p", "udp-relay", "tcp-relay");

    /** Supernodes ("host:port") or attempts ("host:port/mode") this edge cannot reach; a run or test fills it. */
    public static final Set<String> unreachable = ConcurrentHashMap.newKeySet();

    private static final AtomicLong nextHandle = new AtomicLong(1);
    private static final Map<Long, Edge> edges = new ConcurrentHashMap<>();

    private static final class Edge {
        final BlockingQueue<byte[]> inbound = new LinkedBlockingQueue<>();
        final int serverAddress;
        final int state;

        Edge(int serverAddress, int state) {
            this.serverAddress = serverAddress;
            this.state = state;
        }
    }

    private NativeBridge() {
    }

    /** Opens an edge towards one supernode with one transport mode; a handle <= 0 means the arguments were refused. */
    public static long start(String community, String key, String supernode, String mode, String preferredTransport,
            String fallbackTransport, String address, int prefixLength, int mtu, String serverAddress) {
        int colon = supernode.lastIndexOf(':');
        int port;
        try {
            port = Integer.parseInt(supernode.substring(colon + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
        if (colon <= 0 || port < 1 || port > 65535 || !MODES.contains(mode) || community.isEmpty() || key.isEmpty()) {
            return 0;
        }
        boolean refused = unreachable.contains(supernode) || unreachable.contains(supernode + "/" + mode);
        long handle = nextHandle.getAndIncrement();
        edges.put(handle, new Edge(ipv4(serverAddress), refused ? STATE_FAILED : STATE_REGISTERED));
        return handle;
    }

    public static int state(long handle) {
        Edge edge = edges.get(handle);
        return edge == null ? STATE_FAILED : edge.state;
    }

    /** Takes one packet from the TUN side; 0 means accepted. The bytes are copied, the caller reuses its buffer. */
    public static int send(long handle, byte[] packet, int length) {
        Edge edge = edges.get(handle);
        if (edge == null || edge.state != STATE_REGISTERED || length < 1 || length > packet.length) {
            return -1;
        }
        byte[] reply = echoReply(packet, length, edge.serverAddress);
        if (reply != null) {
            edge.inbound.add(reply);
        }
        return 0;
    }

    /** One packet for the TUN side, or null when none arrived within the timeout. */
    public static byte[] receive(long handle, int maxLength, int timeoutMs) {
        Edge edge = edges.get(handle);
        try {
            if (edge == null) {
                Thread.sleep(timeoutMs);
                return null;
            }
            byte[] packet = edge.inbound.poll(timeoutMs, TimeUnit.MILLISECONDS);
            return packet == null || packet.length > maxLength ? null : packet;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public static void stop(long handle) {
        edges.remove(handle);
    }

    /** The handles still open, so a run can see that teardown closed them. */
    public static Set<Long> openHandles() {
        return edges.keySet();
    }

    private static int ipv4(String text) {
        String[] parts = text.split("\\.");
        int value = 0;
        for (String part : parts) {
            value = (value << 8) | (Integer.parseInt(part) & 0xff);
        }
        return parts.length == 4 ? value : 0;
    }

    /** The overlay peer's answer to an IPv4 ICMP echo request addressed to it, else null. */
    private static byte[] echoReply(byte[] packet, int length, int serverAddress) {
        int headerLength = (packet[0] & 0x0f) * 4;
        if (length < headerLength + 8 || (packet[0] & 0xf0) != 0x40 || packet[9] != 1 || packet[headerLength] != 8
                || readInt(packet, 16) != serverAddress) {
            return null;
        }
        byte[] reply = java.util.Arrays.copyOf(packet, length);
        System.arraycopy(packet, 16, reply, 12, 4);
        System.arraycopy(packet, 12, reply, 16, 4);
        reply[headerLength] = 0;
        reply[headerLength + 2] = 0;
        reply[headerLength + 3] = 0;
        int sum = checksum(reply, headerLength, length - headerLength);
        reply[headerLength + 2] = (byte) (sum >> 8);
        reply[headerLength + 3] = (byte) sum;
        return reply;
    }

    private static int readInt(byte[] data, int offset) {
        return ((data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16) | ((data[offset + 2] & 0xff) << 8)
                | (data[offset + 3] & 0xff);
    }

    private static int checksum(byte[] data, int offset, int length) {
        int sum = 0;
        for (int i = 0; i < length; i += 2) {
            sum += ((data[offset + i] & 0xff) << 8) | (i + 1 < length ? data[offset + i + 1] & 0xff : 0);
        }
        while ((sum >> 16) != 0) {
            sum = (sum & 0xffff) + (sum >> 16);
        }
        return ~sum & 0xffff;
    }
}
