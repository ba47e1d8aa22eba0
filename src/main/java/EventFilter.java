import java.applet.Applet;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Joins the applet to the shell's window when it runs on its own: closing
 * the window stops the applet and ends the program, and an event from a
 * component whose window has gone is blocked.
 */
public class EventFilter extends WindowAdapter {
    private final Applet applet;

    private EventFilter(Applet applet) {
        this.applet = applet;
    }

    public static EventFilter create(Applet applet) {
        return new EventFilter(applet);
    }

    public static boolean isBlocked(ActionEvent event) {
        return event.getSource() instanceof Component && !((Component) event.getSource()).isDisplayable();
    }

    public void windowClosing(WindowEvent event) {
        applet.stop();
        applet.destroy();
        event.getWindow().dispose();
        System.exit(0);
    }
}
