import java.applet.Applet;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Sends the moves to the recording server at host:port over a plain TCP
 * connection, one tab-separated line each: start announces the program, what
 * it is handed, the name and the two ids; record gives a move's code, "right"
 * or "wrong", and its third value. Lines are held until flush() sends them.
 * A server that is not there, or that drops the connection, is said once on
 * standard error; recording stops there and the game goes on.
 */
public class Recorder {
    private final String host;
    private final int port;
    private final String name;
    private final int id1, id2;
    private final StringBuffer held = new StringBuffer();
    private Socket socket;
    private boolean failed;

    public Recorder(String host, int port, String name, int id1, int id2) {
        this.host = host;
        this.port = port;
        this.name = name;
        this.id1 = id1;
        this.id2 = id2;
    }

    public synchronized void start(Applet applet, String what) {
        held.append("start\t").append(applet.getClass().getName()).append('\t').append(what)
            .append('\t').append(name).append('\t').append(id1).append('\t').append(id2).append('\n');
        flush();
    }

    public synchronized void record(int code, boolean right, int value) {
        held.append(code).append('\t').append(right ? "right" : "wrong").append('\t').append(value).append('\n');
    }

    public synchronized void flush() {
        if (!failed && held.length() > 0) {
            try {
                if (socket == null)
                    socket = new Socket(host, port);
                OutputStream out = socket.getOutputStream();
                out.write(held.toString().getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                failed = true;
                System.err.println("Recorder: no recording to " + host + ":" + port + ": " + e.getMessage());
            }
        }
        held.setLength(0);
    }
}
