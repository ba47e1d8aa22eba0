/*
 * Checks Recorder against a real loopback server socket. The first test accepts the connection
 * that start opens and reads the start line at once. It then shows that record lines wait until
 * flush. The second test binds a port and closes it so nothing listens there, and captures
 * standard error. It checks that the failed connection is reported in one line naming the port,
 * and that later record and flush calls neither throw nor report again.
 */
import static org.junit.Assert.*;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.Test;

public class RecorderTest {

    @Test
    public void startRecordAndFlushSendALineEach() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 1 covers the single
        // connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Recorder recorder = new Recorder("localhost", server.getLocalPort(), "pupil", 7, 3);
            recorder.start(new Applet(), "begin");
            // accept can come after start because the connection start opened already waits in the
            // backlog.
            try (Socket socket = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
                assertEquals("start\tjava.applet.Applet\tbegin\tpupil\t7\t3", in.readLine());
                recorder.record(185, true, 5);
                recorder.record(192, false, 5);
                // Nothing is readable before flush, because the two record lines are still held.
                assertFalse(in.ready());
                recorder.flush();
                assertEquals("185\tright\t5", in.readLine());
                assertEquals("192\twrong\t5", in.readLine());
            }
        }
    }

    @Test
    public void anUnreachableServerIsSaidOnceAndTheGameGoesOn() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        PrintStream err = System.err;
        ByteArrayOutputStream said = new ByteArrayOutputStream();
        // Standard error is swapped for a buffer so that the report can be counted; the finally
        // block always restores it.
        System.setErr(new PrintStream(said, true));
        try {
            Recorder recorder = new Recorder("localhost", port, "pupil", 1, 1);
            recorder.start(new Applet(), "begin");
            recorder.record(185, true, 5);
            recorder.flush();
        } finally {
            System.setErr(err);
        }
        // A single line shows that once failed is set, the later flush prints nothing more.
        assertEquals(1, said.toString().split("\n").length);
        assertTrue(said.toString().contains(":" + port));
    }
}
