import java.awt.Color;
import java.awt.Graphics;

/**
 * One attribute piece of a PuzzleBoard: a colour (0 to 3), a size (4 small,
 * 8 large) and a shape, its pattern (0 square, 1 circle, 2 triangle).
 * x, y is its top-left corner; the bounding box is what the board measures
 * against the circles. A piece is 4 * size pixels across, so it fits in a
 * 37-px cell of the store.
 */
public class Piece {
    private static final Color[] colors = { Color.red, Color.blue, new Color(0, 160, 0), Color.yellow };
    int color, size, pattern;
    int x, y;
    int startX, startY;
    int boundsX, boundsY, boundsWidth, boundsHeight;
    boolean placed;
    private boolean scored;

    public Piece(int color, int size, int pattern, int x, int y) {
        this(color, size, pattern, x, y, false);
    }

    public Piece(int color, int size, int pattern, int x, int y, boolean scored) {
        this.color = color;
        this.size = size;
        this.pattern = pattern;
        this.x = startX = boundsX = x;
        this.y = startY = boundsY = y;
        boundsWidth = boundsHeight = 4 * size;
        this.scored = scored;
    }

    public boolean isScored() {
        return scored;
    }

    public void setScored(boolean scored) {
        this.scored = scored;
    }

    public boolean contains(int px, int py) {
        return px >= boundsX && py >= boundsY && px < boundsX + boundsWidth && py < boundsY + boundsHeight;
    }

    public void moveBy(int dx, int dy) {
        x += dx;
        y += dy;
        boundsX += dx;
        boundsY += dy;
    }

    public void draw(Graphics g) {
        int d = boundsWidth - 1;
        int[] xs = { x, x + d / 2, x + d };
        int[] ys = { y + d, y, y + d };
        g.setColor(colors[color]);
        if (pattern == 0) g.fillRect(x, y, d, d);
        if (pattern == 1) CircleRenderer.fillCircle(g, x + d / 2, y + d / 2, d / 2);
        if (pattern == 2) g.fillPolygon(xs, ys, 3);
        g.setColor(Color.black);
        if (pattern == 0) g.drawRect(x, y, d, d);
        if (pattern == 1) CircleRenderer.drawRings(g, x + d / 2, y + d / 2, d / 2, 1);
        if (pattern == 2) g.drawPolygon(xs, ys, 3);
    }
}
