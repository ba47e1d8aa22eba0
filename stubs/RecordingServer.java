/*
 * Stand-in for the recording server, which can't be had here. It listens on
 * a port of this machine, takes the lines that Recorder sends, appends each,
 * as it comes, to a file, and prints it.
 * Start: java stubs/RecordingServer.java [port] [file]   (7070 and moves.log by default)
 */
import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class RecordingServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7070;
        String file = args.length > 1 ? args[1] : "moves.log";
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("recording on port " + port + " into " + file);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> take(socket, file)).start();
        }
    }

    static void take(Socket socket, String file) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                synchronized (RecordingServer.class) {
                    try (Writer out = new FileWriter(file, StandardCharsets.UTF_8, true)) {
                        out.write(line + "\n");
                    }
                    System.out.println(line);
                }
            }
        } catch (IOException e) {
            System.err.println(e);
        }
    }
}
