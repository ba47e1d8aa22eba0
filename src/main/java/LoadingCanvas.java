/*
 * Shows a progress screen while images load, then hands them to an IconHolder. The constructor
 * gets each image from the host, registers it with a MediaTracker and starts a background thread.
 * run polls the tracker every 400 ms and repaints until all images are counted as loaded, then
 * passes the array back and stops the thread. paint draws the message, bar and percentage into the
 * backdrop's Graphics and copies the backdrop to the screen.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

public class LoadingCanvas extends Canvas
	implements Runnable
{
	Image backdrop;
	Graphics graphics;
	FontMetrics metrics;
	Font font;
	Image images[];
	int loaded;
	int total;
	MediaTracker tracker;
	private volatile Thread loaderThread;
	IconHolder host;
	static int barWidth = 200;
	int barX;
	private static final String messages[];

	static 
	{
		messages = (new String[] { decode("".toCharArray()), decode("".toCharArray()) });
	}

	public LoadingCanvas(String paths[], Image image, IconHolder iconHolder, Applet applet)
	{
		super();
		int flag = TextLabel.unrollFlag;
		loaded = 0;
		total = paths.length;
		images = new Image[total];
		backdrop = image;
		host = iconHolder;
		tracker = new MediaTracker(this);
		// The canvas takes the backdrop's size and the bar is centred: with a 350-wide backdrop,
		// barX = (350 - 200) / 2 = 75.
		setSize(backdrop.getWidth(this), backdrop.getHeight(this));
		barX = (getSize().width - barWidth) / 2;
		int i = 0;
		while(i < total) 
		{
			images[i] = host.getImage(applet.getClass().getResource(paths[i]));
			// Each image's tracker ID is its array index, which countLoaded relies on when it
			// checks IDs 0 to total-1.
			tracker.addImage(images[i], i++);
			if(flag != 0)
				break;
		}
		initGraphics();
		startLoader();
	}

	void initGraphics()
	{
		graphics = backdrop.getGraphics();
		font = graphics.getFont();
		metrics = graphics.getFontMetrics();
	}

	public void run()
	{
		int flag = TextLabel.unrollFlag;
		while(loaded != total) 
		{
			countLoaded();
			try
			{
				Thread.sleep(400L);
			} catch(InterruptedException ignored) { }
			repaint();
			if(flag != 0)
				break;
		}
		host.setIconImages(images);
		stopLoader();
	}

	/**
	 * Recounts from zero on every call; checkID with true also starts loading any image not yet
	 * requested.
	 */
	void countLoaded()
	{
		int i = 0;
		int j = TextLabel.unrollFlag;
		int k = 0;
		while(k < total) 
		{
			if(tracker.checkID(k, true))
				i++;
			if(j != 0)
				break;
			k++;
		}
		loaded = i;
	}

	public void paint(Graphics g)
	{
		int flag = TextLabel.unrollFlag;
		graphics.setColor(getBackground());
		graphics.fillRect(0, 0, getSize().width, getSize().height);
		graphics.setFont(font);
		graphics.setColor(Color.black);
		graphics.drawString(messages[1], (getSize().width - metrics.stringWidth(messages[1])) / 2, 40);
		// Three of five loaded gives d = 0.6, a 120-pixel bar and the text 60; at d = 1.0 the
		// finished message replaces the percentage.
		double d = (double)loaded / total;
		int j = (int)(barWidth * d);
		graphics.setColor(new Color(140, 140, 250));
		graphics.fillRect(barX, 50, j, 19);
		graphics.setColor(Color.black);
		graphics.drawRect(barX, 49, barWidth, 20);
		graphics.setFont(new Font(g.getFont().getName(), Font.BOLD, 14));
		String s = "";
		if(d < 1.0D)
		{
			s = "" + (int)(d * 100D) + "";
			if(flag == 0)
			{
				graphics.drawString(s, (getSize().width - graphics.getFontMetrics().stringWidth(s)) / 2, 65);
				g.drawImage(backdrop, 0, 0, this);
				return;
			}
			BufferedCanvas.enabled = !BufferedCanvas.enabled;
		}
		s = messages[0];
		graphics.drawString(s, (getSize().width - graphics.getFontMetrics().stringWidth(s)) / 2, 65);
		g.drawImage(backdrop, 0, 0, this);
	}

	public void update(Graphics g)
	{
		paint(g);
	}

	public void startLoader()
	{
		if(loaderThread == null)
		{
			loaderThread = new Thread(this);
			loaderThread.start();
		}
	}

	public void stopLoader()
	{
		// Clearing the field first lets startLoader create a new thread later; when run calls this
		// on the loader thread, it returns rather than joining itself.
		if(loaderThread != null)
		{
			Thread thread = loaderThread;
			loaderThread = null;
			if(thread == null || thread == Thread.currentThread())
				return;
			try
			{
				thread.interrupt();
				thread.join(1000L);
			} catch(InterruptedException ignored) { }
		}
	}

	/**
	 * XORs each character in place with one of five keys chosen by its index modulo 5, then
	 * interns the result.
	 */
	private static String decode(char chars[])
	{
		int i = chars.length;
		char buffer[] = chars;
		for(int j = 0; i > j; j++)
		{
			int key;
			switch(j % 5)
			{
			case 0:
				key = 16;
				break;

			case 1:
				key = 19;
				break;

			case 2:
				key = 43;
				break;

			case 3:
				key = 5;
				break;

			default:
				key = 101;
				break;
			}
			buffer[j] ^= key;
		}

		return new String(buffer).intern();
	}
}
