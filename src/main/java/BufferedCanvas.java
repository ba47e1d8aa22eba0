/*
 * Canvas that draws from an offscreen image the size of its bounds; setBounds rebuilds that image
 * and its Graphics, then calls refresh so a subclass can draw before the image is copied to
 * screen.
 */
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

public abstract class BufferedCanvas extends Canvas
{
	public Image image;
	public Graphics graphics;
	public static boolean enabled;

	public BufferedCanvas()
	{
	}

	public BufferedCanvas(int i, int j)
	{
		setSize(i, j);
	}

	public void setBounds(int i, int j, int k, int l)
	{
		super.setBounds(i, j, k, l);
		// A zero width or height skips the rebuild, so the previous image stays in place.
		if(k == 0 || l == 0)
			return;
		image = createImage(k, l);
		if(image != null)
			graphics = image.getGraphics();
		if(graphics != null)
		{
			refresh();
			repaint();
		}
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public void paint(Graphics g)
	{
		if(image != null)
			g.drawImage(image, 0, 0, this);
	}

	public void refresh()
	{
		repaint();
	}
}
