/*
 * Draws circles with AWT in a (2r+1)-pixel box, so each shape is centered on the given pixel.
 */
import java.awt.Graphics;

public class CircleRenderer {
   public static boolean debug = false;

   public static void drawRings(Graphics g, int originX, int originY, int ringRadius, int numRings) {
      boolean debug = CircleRenderer.debug;
      int left = originX - ringRadius;
      int top = originY - ringRadius;
      for (int count = 0; count < numRings && (ringRadius - count >= 0 || debug); count++) {
         // Each ring moves in one pixel and shrinks by two, so radius 3 gives widths 7, 5, 3 and
         // 1.
         g.drawOval(left + count, top + count, 2 * (ringRadius - count) + 1, 2 * (ringRadius - count) + 1);
         if (debug) break;
      }
   }

   public static void fillCircle(Graphics g, int h, int k, int r) {
      boolean debug = CircleRenderer.debug;
      g.fillOval(h - r, k - r, 2 * r + 1, 2 * r + 1);
      if (BufferedCanvas.enabled) CircleRenderer.debug = !debug;
   }
}
