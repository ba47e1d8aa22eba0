import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * The divider that a TallyFrame puts between its rows and its totals: a
 * line across its width.
 */
public class Spacer extends Canvas {

   public Dimension getPreferredSize() {
	return new Dimension(1, 6);
   }

   public void paint(Graphics g) {
	g.drawLine(0, getSize().height / 2, getSize().width, getSize().height / 2);
   }
}
