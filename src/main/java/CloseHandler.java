import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Hides a TallyFrame when its window is closed, as its Close button does.
 */
public class CloseHandler extends WindowAdapter {
   private final TallyFrame frame;

   public CloseHandler(TallyFrame frame) {
	this.frame = frame;
   }

   public void windowClosing(WindowEvent event) {
	frame.setVisible(false);
   }
}
