/*
 * Hosts the applet in its own Frame and answers as both its AppletStub and its AppletContext. The
 * constructor keeps a fixed order: window listener, stub, adding the applet, then addNotify so the
 * peers exist before init and start run. isActive turns true only after start returns. Parameters
 * come from the handed table, and both bases resolve to the applet class's package. Most context
 * calls do nothing or return nothing.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The window that hosts the applet when it runs on its own; it is the
 * applet's stub and context. Parameters come from the table it is handed,
 * images load through the toolkit, and the applet is active once started.
 */
public class ShellPanel extends Frame implements AppletStub, AppletContext {
    private final Hashtable parameters;
    private final Applet applet;
    private boolean active;

    public ShellPanel(Hashtable parameters, Applet applet, EventFilter filter) {
        this.parameters = parameters;
        this.applet = applet;
        addWindowListener(filter);
        // The stub is set before init, because the applet's getParameter and getCodeBase go
        // through it.
        applet.setStub(this);
        add(applet);
        setSize(800, 470);
        addNotify();
        applet.init();
        applet.start();
        active = true;
        setVisible(true);
    }

    public boolean isActive() {
        return active;
    }

    public URL getDocumentBase() {
        return getCodeBase();
    }

    public URL getCodeBase() {
        // getResource("") gives the directory of the applet class's package, and getDocumentBase
        // returns the same URL.
        return applet.getClass().getResource("");
    }

    public String getParameter(String name) {
        // The table must not be null here; a null table makes every parameter lookup throw a
        // NullPointerException.
        return (String) parameters.get(name);
    }

    public AppletContext getAppletContext() {
        return this;
    }

    public void appletResize(int width, int height) {
    }

    public AudioClip getAudioClip(URL url) {
        return Applet.newAudioClip(url);
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public Applet getApplet(String name) {
        // No applet is found by name, although getApplets lists this one.
        return null;
    }

    public Enumeration getApplets() {
        return Collections.enumeration(Collections.singleton(applet));
    }

    public void showDocument(URL url) {
    }

    public void showDocument(URL url, String target) {
    }

    public void showStatus(String status) {
    }

    public void setStream(String key, InputStream stream) {
    }

    public InputStream getStream(String key) {
        return null;
    }

    public Iterator getStreamKeys() {
        return Collections.emptyIterator();
    }
}
