import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

/**
* The <CODE>TextLabel</CODE> class displays lines of text. Unless a custom
* font is set, the component font is shrunk until each line fits the width.
* Lines may be aligned left, right or center, and the first line can also be
* drawn vertically, one character under the other.
*/
public class TextLabel extends BufferedCanvas
{
    /**
    * the lines of text to draw.
    */
	String[] lines;
	Font font;
	Font customFont = null;

	/**
	* horizontal alignment: 0 left, 1 right, 2 center, anything else is a fixed x.
	*/
	protected int alignX = 0;
	/**
	* vertical alignment: 0 top, 1 bottom, 2 center, anything else is a fixed baseline.
	*/
	protected int alignY = 0;
	protected Color foreground;
	protected Color background = Color.white;

	int margin = 0;
	/**
	* 20 draws the lines horizontally; any other value draws the first line vertically.
	*/
	protected int layoutMode = 20;
	/**
	* draws a red debug border when set.
	*/
	private boolean drawBorder = false;

    public static int unrollFlag;
	/**
	* @param text the text to display.
	* @param width the width of the label.
	* @param height the height of the label.
	* @param alignment the horizontal alignment.
	*/
	public TextLabel(String text, int width, int height, int alignment)
	{
		super(width,height);
        lines = new String[1];   
    	lines[0] = text;
		this.alignX = alignment;
		this.alignY = 0;
		this.foreground = Color.black;
		this.background = Color.white;
		this.layoutMode = 20;
	}

	public void setText(String text)
	{
		setLine(0, text, true);
	}

	/**
	* This will just save the font to be used for rendering later.
	* @param font the font to draw with; disables the automatic shrinking.
	*/
	public void setCustomFont(Font font)
	{
		this.customFont = font;
	}

	/**
	* Sets one line of text.
	*
	* @param index the line to set.
	* @param text the new text.
	* @param redraw whether to redraw afterwards.
	*/
	public void setLine(int index, String text, boolean redraw)
	{
		lines[index] = text;
		if (redraw) this.refresh();
	}

	/**
	* Redraws the text into the buffer.
	*/
	public void refresh()
	{
    	boolean unroll = TextLabel.unrollFlag != 0;
		if (this.graphics == null) return;
		if (this.background == null) {
			this.background = Color.white;
		}
		this.graphics.setColor(this.background);
		this.graphics.fillRect(0, 0, this.getSize().width, this.getSize().height);
    	
		if (drawBorder) {
			this.graphics.setColor(Color.red);
			this.graphics.drawRect(1, 1, this.getSize().width - 4, this.getSize().height - 4);
		}


		FontMetrics fm = fitFont();

		this.graphics.setColor(this.foreground);

		if (layoutMode == 20) {
			int x = 0;
			int y = 0;

			placeY: {
				if (alignY == 2) {
					y = (getSize().height + fm.getHeight()) / 2;
					if (!unroll) break placeY;
				}
				if (alignY == 1) {
					y = getSize().height - 2;
					if (!unroll) break placeY;
				}
				if (alignY == 0) {
					y = fm.getHeight() + 2;
					if (unroll) y = alignY;
				} else {
					y = alignY;
				}
			}

			for (int i=0; ; i++) {
				if (i >= lines.length) {
					this.repaint();
					return;
				}
				placeX: {
					if (alignX == 0) {
						x = 1;
						if (!unroll) break placeX;
					}
					if (alignX == 2) {
						x = (this.getSize().width - fm.stringWidth(lines[i])) / 2;
						if (!unroll) break placeX;
					}
					if (alignX == 1) {
						x = this.getSize().width - fm.stringWidth(lines[i]);
						if (unroll) x = alignX;
					} else x = alignX;
				}
				this.graphics.drawString(lines[i], x, y);
				y += fm.getHeight();
				if (unroll) break;
			}
		}

		// vertical layout: one character under the other
		String text = lines[0];
		int cellHeight = (int)Math.floor((double)getSize().height / text.length());
		for (int i=0; i<text.length(); i++) {
			String character = "" + text.charAt(i);
		   	this.graphics.drawString(character, (getSize().width - fm.stringWidth(character)) / 2, (cellHeight + fm.getHeight()) / 2 + i*cellHeight);
        if (unroll) break;
		}
		this.repaint();
	}

	/**
	* Sets the font to draw with, shrinking it until every line fits unless a custom font is set.
	*/
	protected FontMetrics fitFont() {
    	boolean unroll = TextLabel.unrollFlag != 0;
		font = this.getFont();
		if (customFont != null) {
		  font = customFont;
		}
		this.graphics.setFont(font);
		FontMetrics fm = this.graphics.getFontMetrics();

		if ((customFont == null) && (this.layoutMode == 20)) {
			for (int i=0; i<lines.length; i++) {
				while (fm.stringWidth("" + lines[i]) > (this.getSize().width - 2)) {
				    Font myFont = this.graphics.getFont();
				    font = new Font(myFont.getName(), myFont.getStyle(), myFont.getSize() - 1);
				    this.graphics.setFont(font);
				    fm = this.graphics.getFontMetrics();
            if (unroll) break;
				}
        if (unroll) break;
			}
		}
		return fm;
	}

}
