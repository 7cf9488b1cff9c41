package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import dnsquery.DnsQuery;
import txt.TxtRecord;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The test JVM runs in a network namespace of its own with loopback alone (.ci/netns/bin/java).
@RunWith(RobolectricTestRunner.class)
public class TxtQueryTest {
    /**
     * These are not the standard mDNS group and port 5353; pointAtThisMachine hands them to the
     * query through mdns.group and mdns.port.
     */
    private static final String GROUP = "239.255.42.51";
    private static final int PORT = 15353;
    private static final ArrayList<String> NAME = new ArrayList<>(Arrays.asList("My Service", "_http", "_tcp", "local"));
    // The QU question for My Service._http._tcp.local: TXT, class IN with the unicast bit.
    private static final byte[] QUESTION = bytes("My Service", "_http", "_tcp", "local", new byte[] {0, 0, 16, (byte) 0x80, 1});

    private static byte[] bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            byte[] s = part instanceof String ? ((String) part).getBytes(StandardCharsets.UTF_8) : (byte[]) part;
            // Strings get a one-byte length prefix, so each must stay under 256 bytes; byte arrays
            // are copied as they are.
            if (part instanceof String) out.write(s.length);
            out.write(s, 0, s.length);
        }
        return out.toByteArray();
    }

    private static byte[] header(int questions, int answers) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The first four bytes are id 0 and flags 0x8400 (response, authoritative). The header is
        // 12 bytes, with zero authority and additional counts.
        out.writeInt(0x8400);
        out.writeShort(questions);
        out.writeShort(answers);
        out.writeInt(0);
        return bytes.toByteArray();
    }

    // A reply: the question, then a TXT answer (ttl 120) whose name is a pointer to the question.
    private static byte[] reply(String... txt) throws IOException {
        byte[] data = bytes((Object[]) txt);
        // 0xC0 12 points at offset 12, where the question name starts right after the header. Then
        // come type 16, class 1, a four-byte ttl of 120, and a two-byte length whose high byte is
        // 0, so the TXT data must stay under 256 bytes.
        return bytes(header(1, 1), QUESTION, new byte[] {(byte) 0xC0, 12, 0, 16, 0, 1, 0, 0, 0, 120, 0, (byte) data.length}, data);
    }

    // Points the query at this machine: the mDNS group and port given by the mdns.* settings.
    public static MulticastSocket pointAtThisMachine() throws IOException {
        // reset() clears both settings after every test.
        System.setProperty("mdns.group", GROUP);
        System.setProperty("mdns.port", String.valueOf(PORT));
        // Bound to the port and joined to the group, so a query sent there arrives on this socket.
        MulticastSocket socket = new MulticastSocket(PORT);
        socket.joinGroup(InetAddress.getByName(GROUP));
        return socket;
    }

    // A responder on the socket: answers the query for My Service._http._tcp.local with the TXT strings.
    public static Thread respond(MulticastSocket socket, String... txt) {
        Thread responder = new Thread(() -> {
            try {
                while (true) {
                    DatagramPacket q = new DatagramPacket(new byte[512], 512);
                    socket.receive(q);
                    // The 12-byte header is skipped, so only the question has to match; any other
                    // packet is ignored.
                    if (Arrays.equals(QUESTION, Arrays.copyOfRange(q.getData(), 12, q.getLength()))) {
                        byte[] r = reply(txt);
                        // The answer goes unicast straight to the sender, as a QU question asks.
                        socket.send(new DatagramPacket(r, r.length, q.getSocketAddress()));
                        // One answer, then the thread ends; it also ends when the socket fails or
                        // is closed.
                        return;
                    }
                }
            } catch (IOException ignored) {
            }
        });
        responder.start();
        return responder;
    }

    @After
    public void reset() {
        System.clearProperty("mdns.group");
        System.clearProperty("mdns.port");
    }

    @Test
    public void answerKeepsTheFirstKeyAndMarksAKeyWithoutValue() throws Exception {
        // "path" appears twice and the first value is kept. "flag" has no '=' and maps to the text
        // "null", and "empty=" maps to "".
        byte[] r = reply("path=/x", "path=/y", "flag", "empty=");
        TxtRecord record = PlatformCompat.Companion.parseTxtResponse(r, r.length, NAME);
        assertEquals("My Service._http._tcp.local", record.getName());
        assertEquals(NAME, record.getLabels());
        assertEquals(Integer.valueOf(120), record.getTtl());
        assertEquals(Map.of("path", "/x", "flag", "null", "empty", ""), record.getAttributes());
    }

    @Test
    public void queryIsNullWithNoResponder() throws Exception {
        // The socket is closed at once, so nothing answers and the query gives null.
        pointAtThisMachine().close();
        assertNull(PlatformCompat.Companion.queryTxtRecord(new DnsQuery("My Service", "_http._tcp."), null, 2));
    }

    @Test
    public void cyclicNamesAreRejected() throws Exception {
        // In self, the name is a pointer to itself at offset 12. In loop, a 60-character label
        // sits at 12, followed by a pointer back to it.
        byte[] self = bytes(header(1, 0), new byte[] {(byte) 0xC0, 12, 0, 16, 0, 1});
        byte[] loop = bytes(header(1, 0), "x".repeat(60), new byte[] {(byte) 0xC0, 12, 0, 16, 0, 1});
        assertEquals("cyclic empty references in domain name",
                assertThrows(IOException.class, () -> PlatformCompat.Companion.parseTxtResponse(self, self.length, NAME)).getMessage());
        assertEquals("cyclic non-empty references in domain name",
                assertThrows(IOException.class, () -> PlatformCompat.Companion.parseTxtResponse(loop, loop.length, NAME)).getMessage());
    }
}
