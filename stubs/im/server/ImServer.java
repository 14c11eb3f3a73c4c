// Stand-in for the chat (IM) server, which can't be had here. It holds no messages of its own:
// it keeps what its clients send to a room, in memory while it runs, and relays each message to
// the room's other members. The app's IM client (stubs/im/com/...) finds it through the setting
// quaderel.im (host:port); any other TCP client can join a room and send to it too.
//
//   java stubs/im/server/ImServer.java <port>
//
// One command a line, words split by single spaces; <content> is the rest of the line (the app
// sends a message as one line of JSON):
//   login <room> <peer>                  join the room (till the connection ends); every member
//                                        gets "count <room> <members>"
//   send <room> <localId> <content>      keep it as the room's next message; the sender gets
//                                        "sent <localId> <msgId>", the other members
//                                        "msg <room> <msgId> <content>"
//   latest <req> <room> <count>          the newest messages, oldest first:
//   before <req> <room> <count> <msgId>  those older than <msgId>; each answered as
//                                        "message <req> <msgId> <content>", then "end <req>"
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImServer {
    static class Room {
        final List<String> messages = new ArrayList<>(); // message id n is at index n - 1
        final Set<PrintWriter> members = new LinkedHashSet<>();
    }

    static final Map<String, Room> ROOMS = new HashMap<>();

    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("IM stand-in on port " + server.getLocalPort());
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static void serve(Socket socket) {
        Set<String> joined = new LinkedHashSet<>();
        PrintWriter out = null;
        try (Socket ignored = socket) {
            out = new PrintWriter(new java.io.OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                String[] w = line.split(" ", 5);
                synchronized (ROOMS) {
                    if (w.length >= 2) {
                        handle(w, line, out, joined);
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("IM stand-in: " + e);
        }
        synchronized (ROOMS) {
            for (String room : joined) {
                leave(room, out);
            }
        }
    }

    static void handle(String[] w, String line, PrintWriter out, Set<String> joined) {
        switch (w[0]) {
            case "login":
                room(w[1]).members.add(out);
                joined.add(w[1]);
                announce(w[1]);
                break;
            case "send": {
                String content = line.split(" ", 4)[3];
                Room room = room(w[1]);
                room.messages.add(content);
                int id = room.messages.size();
                out.println("sent " + w[2] + " " + id);
                for (PrintWriter member : room.members) {
                    if (member != out) {
                        member.println("msg " + w[1] + " " + id + " " + content);
                    }
                }
                break;
            }
            case "latest":
            case "before": {
                List<String> messages = room(w[2]).messages;
                int end = "before".equals(w[0]) ? Math.min(messages.size(), Integer.parseInt(w[4]) - 1) : messages.size();
                for (int id = Math.max(1, end - Integer.parseInt(w[3]) + 1); id <= end; id++) {
                    out.println("message " + w[1] + " " + id + " " + messages.get(id - 1));
                }
                out.println("end " + w[1]);
                break;
            }
            default:
                break;
        }
    }

    static Room room(String id) {
        return ROOMS.computeIfAbsent(id, key -> new Room());
    }

    static void leave(String id, PrintWriter out) {
        room(id).members.remove(out);
        announce(id);
    }

    static void announce(String id) {
        Room room = room(id);
        for (PrintWriter member : room.members) {
            member.println("count " + id + " " + room.members.size());
        }
    }
}
