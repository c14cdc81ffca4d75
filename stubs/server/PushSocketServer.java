// Replacement for the workplace app's push server (the XT web socket), which cannot be had here: a minimal RFC 6455
// server on 127.0.0.1 (port -Dreplacement.ws.port, default 18081) that accepts any path, keeps the open
// connections with the account of their "openToken" header and sends them text frames (all, or a set of persons');
// text frames it receives are kept in memory.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PushSocketServer {

    public static final int PORT = Integer.getInteger("replacement.ws.port", 18081);
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final String SHARED_KEY = "server.PushSocketServer.socket";

    private static PushSocketServer instance;

    private final ServerSocket server;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    /** Text frames the app sent. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private PushSocketServer() throws IOException {
        // One listening socket a process: a test sandbox (its own class loader) that comes later takes the port over.
        synchronized (System.getProperties()) {
            ServerSocket running = (ServerSocket) System.getProperties().get(SHARED_KEY);
            if (running != null) running.close();
            server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
            System.getProperties().put(SHARED_KEY, server);
        }
        Thread t = new Thread(this::acceptLoop, "PushSocketServer");
        t.setDaemon(true);
        t.start();
    }

    public static synchronized PushSocketServer start() {
        if (instance == null) {
            try {
                instance = new PushSocketServer();
            } catch (IOException e) {
                throw new IllegalStateException("push socket server: port " + PORT, e);
            }
        }
        return instance;
    }

    /** Number of open connections. */
    public int connections() {
        return clients.size();
    }

    /** Sends a text frame to every open connection; returns how many got it. */
    public int broadcast(String text) {
        return pushTo(null, text);
    }

    /** Sends a text frame to the open connections of the given persons (all when null); returns how many got it. */
    public int pushTo(Collection<String> personIds, String text) {
        int n = 0;
        for (Client c : clients) {
            if (personIds != null && !personIds.contains(OpenServer.personIdByToken(c.token))) continue;
            try {
                c.send(text);
                n++;
            } catch (IOException e) {
                clients.remove(c);
            }
        }
        return n;
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "PushSocketClient");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        Client c = null;
        try {
            InputStream in = s.getInputStream();
            String key = null;
            String token = null;
            for (String line : readHead(in)) {
                int i = line.indexOf(':');
                if (i > 0 && line.substring(0, i).trim().equalsIgnoreCase("Sec-WebSocket-Key")) key = line.substring(i + 1).trim();
                if (i > 0 && line.substring(0, i).trim().equalsIgnoreCase("openToken")) token = line.substring(i + 1).trim();
            }
            OutputStream out = s.getOutputStream();
            // The handshake is accepted on the Sec-WebSocket-Key header alone, for any path,
            // method and Sec-WebSocket-Version. RFC 6455 also asks for a GET request with Upgrade:
            // websocket, Connection: Upgrade and version 13.
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                s.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            c = new Client(s, token);
            clients.add(c);
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) break;
                int opcode = b0 & 0x0F;
                long len = b1 & 0x7F;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) { len = 0; for (int i = 0; i < 8; i++) len = (len << 8) | in.read(); }
                byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
                byte[] payload = in.readNBytes((int) len);
                if (mask != null) for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                // Only the close, ping and text opcodes are acted on. Binary and continuation
                // frames are read and dropped, and the FIN bit is never looked at. So a text
                // message split across frames keeps only its first fragment here, whereas RFC 6455
                // joins continuation frames into one message.
                if (opcode == 0x8) { c.frame(0x8, payload); break; }
                if (opcode == 0x9) c.frame(0xA, payload);
                if (opcode == 0x1) received.add(new String(payload, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // connection dropped
        } finally {
            if (c != null) clients.remove(c);
            try { s.close(); } catch (IOException ignored) { }
        }
    }

    private static List<String> readHead(InputStream in) throws IOException {
        List<String> lines = new ArrayList<>();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            if (b == '\n') {
                String l = line.toString(StandardCharsets.US_ASCII).trim();
                if (l.isEmpty()) break;
                lines.add(l);
                line.reset();
            } else {
                line.write(b);
            }
        }
        return lines;
    }

    private static final class Client {
        private final Socket socket;
        private final String token;

        Client(Socket socket, String token) {
            this.socket = socket;
            this.token = token;
        }

        void send(String text) throws IOException {
            frame(0x1, text.getBytes(StandardCharsets.UTF_8));
        }

        synchronized void frame(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | opcode);
            if (payload.length < 126) f.write(payload.length);
            else if (payload.length < 65536) { f.write(126); f.write(payload.length >> 8); f.write(payload.length & 0xFF); }
            else { f.write(127); for (int i = 7; i >= 0; i--) f.write((int) ((long) payload.length >> (8 * i)) & 0xFF); }
            f.write(payload);
            OutputStream out = socket.getOutputStream();
            out.write(f.toByteArray());
            out.flush();
        }
    }
}
