// Stand-in for the sing-box core (libbox), which no reachable registry serves. See Libbox.java.
package io.nekohasekai.libbox;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** How the core resolves a server name: an A query through the platform's DNS transport. */
final class Dns {
    private Dns() {
    }

    static InetAddress resolve(LocalDNSTransport transport, String host) throws Exception {
        if (host.matches("\\d{1,3}(\\.\\d{1,3}){3}") || host.contains(":")) {
            return InetAddress.getByName(host);
        }
        AtomicReference<byte[]> answer = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // exchange is called even when the transport's raw() returns false; the core then calls
        // lookup with the network and domain rather than sending a raw DNS message.
        transport.exchange(new ExchangeContext() {
            public void onCancel(InterfaceCallback callback) {
            }

            public void rawSuccess(byte[] message) {
                answer.set(message);
                done.countDown();
            }

            public void errorCode(int code) {
                failure.set("rcode " + code);
                done.countDown();
            }

            public void errnoCode(int code) {
                failure.set("errno " + code);
                done.countDown();
            }
        }, query(host));
        if (!done.await(5, TimeUnit.SECONDS)) {
            throw new Exception("DNS query timed out: " + host);
        }
        if (answer.get() == null) {
            throw new Exception("DNS query failed: " + host + ": " + failure.get());
        }
        return firstAddress(answer.get(), host);
    }

    private static byte[] query(String host) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{0x12, 0x34, 0x01, 0x00, 0, 1, 0, 0, 0, 0, 0, 0});
        for (String label : host.split("\\.")) {
            byte[] bytes = label.getBytes(StandardCharsets.US_ASCII);
            out.write(bytes.length);
            out.writeBytes(bytes);
        }
        out.writeBytes(new byte[]{0, 0, 1, 0, 1});
        return out.toByteArray();
    }

    private static InetAddress firstAddress(byte[] message, String host) throws Exception {
        ByteBuffer buffer = ByteBuffer.wrap(message);
        buffer.position(4);
        int questions = buffer.getShort() & 0xffff;
        int answers = buffer.getShort() & 0xffff;
        buffer.position(12);
        for (int i = 0; i < questions; i++) {
            skipName(buffer);
            buffer.position(buffer.position() + 4);
        }
        for (int i = 0; i < answers; i++) {
            skipName(buffer);
            int type = buffer.getShort() & 0xffff;
            buffer.position(buffer.position() + 6);
            int length = buffer.getShort() & 0xffff;
            byte[] data = new byte[length];
            buffer.get(data);
            if (type == 1 && length == 4) {
                return InetAddress.getByAddress(host, data);
            }
        }
        throw new Exception("no address for " + host);
    }

    private static void skipName(ByteBuffer buffer) {
        while (true) {
            int length = buffer.get() & 0xff;
            if (length == 0) {
                return;
            }
            if ((length & 0xc0) == 0xc0) {
                buffer.get();
                return;
            }
            buffer.position(buffer.position() + length);
        }
    }
}
