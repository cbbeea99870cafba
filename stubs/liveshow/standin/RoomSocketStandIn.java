package liveshow.standin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the live-room gateways, which can't be had here: the chat gateway (frames of a 2-byte
 * length and a length-prefixed UTF-8 JSON packet, as lib/netty's MessageEncoder and the client's
 * LengthFieldBasedFrameDecoder expect) and the game gateway (one JSON packet per line). Both listen
 * on loopback. A client logs in to a room with the room token that the API stand-in issued (chat:
 * msgid 1, game: msgid 110, body "token"); the answer repeats the msgid with body result 0, or -1 for
 * a bad token, after which the connection is closed; after a chat login the room hears the entry
 * notice the {@link EntryNotice} gives for the user (msghead uid). Packets sent in broadcast mode
 * (msghead transmode 1) go to every client logged in to the same room, the sender included; {@link #broadcast}
 * pushes the server's own packets (gifts sent over the API) to a room's chat clients.
 */
public final class RoomSocketStandIn implements Closeable {

    /** Answers whether a room token is valid for a room. */
    public interface TokenCheck {
        boolean valid(String rid, String token);
    }

    /** The room server's notice that a user came in to a room (chat msgid 1001), or null for none. */
    public interface EntryNotice {
        String packet(String rid, String uid);
    }

    private final ServerSocket chat;
    private final ServerSocket game;
    private final TokenCheck tokens;
    private volatile EntryNotice entries = (rid, uid) -> null;
    private final Map<String, List<Client>> rooms = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "room-stand-in");
        t.setDaemon(true);
        return t;
    });

    private RoomSocketStandIn(TokenCheck tokens) throws IOException {
        this.tokens = tokens;
        chat = bind();
        game = bind();
        pool.execute(() -> accept(chat, true));
        pool.execute(() -> accept(game, false));
    }

    public static RoomSocketStandIn start(TokenCheck tokens) throws IOException {
        return new RoomSocketStandIn(tokens);
    }

    public String getHost() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }

    public int getChatPort() {
        return chat.getLocalPort();
    }

    public int getGamePort() {
        return game.getLocalPort();
    }

    /** Tells each chat room who logged in to it (the entrant's client hears it too). */
    public void setEntryNotice(EntryNotice entries) {
        this.entries = entries;
    }

    /** How many clients are logged in to a room. */
    public int clientsIn(String rid) {
        List<Client> list = rooms.get(rid);
        return list == null ? 0 : list.size();
    }

    /** Pushes a packet from the server to every chat client in a room (e.g. a gift sent over the API). */
    public void broadcast(String rid, String packet) {
        for (Client client : rooms.getOrDefault(rid, new CopyOnWriteArrayList<>())) {
            if (client.framed) {
                try {
                    client.write(packet);
                } catch (IOException e) {
                    client.close();
                }
            }
        }
    }

    /** Pushes a packet from the server to one user's chat clients in a room (the uid it logged in with). */
    public void sendTo(String rid, long uid, String packet) {
        for (Client client : rooms.getOrDefault(rid, new CopyOnWriteArrayList<>())) {
            if (client.framed && String.valueOf(uid).equals(client.uid)) {
                try {
                    client.write(packet);
                } catch (IOException e) {
                    client.close();
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        chat.close();
        game.close();
        pool.shutdownNow();
    }

    private static ServerSocket bind() throws IOException {
        ServerSocket s = new ServerSocket();
        s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        return s;
    }

    private void accept(ServerSocket server, boolean framed) {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                pool.execute(() -> serve(new Client(socket, framed)));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Client client) {
        try {
            String text;
            while ((text = client.read()) != null) {
                handle(client, text.trim());
            }
        } catch (IOException | JSONException e) {
            // the client went away or sent what isn't a packet
        } finally {
            if (client.rid != null) {
                List<Client> list = rooms.get(client.rid);
                if (list != null) {
                    list.remove(client);
                }
            }
            client.close();
        }
    }

    private void handle(Client client, String text) throws IOException, JSONException {
        if (text.isEmpty()) {
            return;
        }
        JSONObject packet = new JSONObject(text);
        JSONObject head = packet.optJSONObject("msghead");
        if (head == null) {
            return;
        }
        int msgid = head.optInt("msgid");
        JSONObject body = packet.optJSONObject("msgbody");
        if (msgid == (client.framed ? 1 : 110)) {
            String rid = head.optString("rid");
            boolean ok = body != null && tokens.valid(rid, body.optString("token"));
            JSONObject answer = new JSONObject()
                    .put("msghead", new JSONObject().put("msgid", msgid).put("rid", rid).put("uid", head.opt("uid")))
                    .put("msgbody", new JSONObject().put("result", ok ? 0 : -1));
            client.write(answer.toString());
            if (!ok) {
                throw new IOException("bad room token");
            }
            client.rid = rid;
            client.uid = head.optString("uid");
            rooms.computeIfAbsent(rid, k -> new CopyOnWriteArrayList<>()).add(client);
            String entry = client.framed ? entries.packet(rid, client.uid) : null;
            if (entry != null) {
                broadcast(rid, entry);
            }
            return;
        }
        if (client.rid != null && head.optInt("transmode") == 1) {
            for (Client other : rooms.getOrDefault(client.rid, new CopyOnWriteArrayList<>())) {
                if (other.framed == client.framed) {
                    other.write(text);
                }
            }
        }
    }

    private static final class Client {
        final Socket socket;
        final boolean framed;
        final DataInputStream in;
        final BufferedReader lines;
        final OutputStream out;
        volatile String rid;
        volatile String uid;

        Client(Socket socket, boolean framed) {
            this.socket = socket;
            this.framed = framed;
            try {
                in = new DataInputStream(socket.getInputStream());
                lines = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
                out = socket.getOutputStream();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        /** One packet: chat frames are [u16 n][u16 m][m bytes], n = m + 2; game packets are lines. */
        String read() throws IOException {
            if (!framed) {
                return lines.readLine();
            }
            int n;
            try {
                n = in.readUnsignedShort();
            } catch (java.io.EOFException e) {
                return null;
            }
            byte[] frame = new byte[n];
            in.readFully(frame);
            int m = ((frame[0] & 0xff) << 8) | (frame[1] & 0xff);
            return new String(frame, 2, Math.min(m, n - 2), StandardCharsets.UTF_8);
        }

        /** Chat frames to the client: [u16 total incl. itself][u16 m][m bytes]; game: a line. */
        synchronized void write(String text) throws IOException {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            if (framed) {
                DataOutputStream d = new DataOutputStream(out);
                d.writeShort(bytes.length + 4);
                d.writeShort(bytes.length);
                d.write(bytes);
                d.flush();
            } else {
                out.write((text + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }
}
