import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* A label that draws its text one character at a time, breaking it into
* lines that fit the width of the component. Single characters can be
* raised, lowered or drawn larger.
*/
public class WrappedTextLabel extends BufferedCanvas {

  /**
   * The font used to draw the text.
   */
  Font font;
  /**
   * text alignment: -1 left, -2 centred, -3 right.
   */
  private int alignment = -1;
  private Color textColor;
  private Color backgroundColor = Color.white;
  private int lineOffset;
  private Vector lines;
  private String text = "";
  private int yOffset = 0;
  private boolean bold = false;

  int fontSize;

  /**
   * when set, refresh lays the text out with layoutLines.
   */
  private boolean wrap = false;

  private boolean debug = false;
  /**
   * when set, layoutLines keeps the whole text on a single line.
   */
  private boolean keepAsOneLine = false;
	/**
	* characters that are drawn larger and followed by extra space.
	*/
  private char[] specialChars = new char[0];
  /**
   * width of one character cell, half the font size.
   */
  public static int charWidth;
  private static final String[] strings;

  static {
    String[] masked = { "", "", "", "", "", "" };
    String[] decoded = new String[masked.length];
    for (int n = 0; n < masked.length; n++) {
      decoded[n] = unmask(masked[n]);
    }
    strings = decoded;
    charWidth = 6;
  }

  /**
   * Reverses the XOR masking of the constant strings.
   */
  private static String unmask(String s) {
    char[] cs = s.toCharArray();
    for (int i = 0; i < cs.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 13;
          break;
        case 1:
          key = 124;
          break;
        case 2:
          key = 18;
          break;
        case 3:
          key = 108;
          break;
        default:
          key = 40;
          break;
      }
      cs[i] = (char) (cs[i] ^ key);
    }
    return new String(cs).intern();
  }

  /**
   * @param text is the text displayed on screen.
   * @param width is the width of the label.
   * @param height is the height of the label.
   */
  public WrappedTextLabel(String text, int width, int height) {
    super(width, height);
    this.lines = new Vector();
    this.text = replaceNewlines(text, 0);
    this.yOffset = 0;
    this.lineOffset = -3;
    this.textColor = Color.black;
    this.backgroundColor = Color.white;
    this.alignment = -1;
    this.fontSize = 12;
    this.wrap = false;
  }

  /**
  * Redraws the text into the buffer.
  */
  public void refresh() {
    boolean unroll = TextLabel.unrollFlag != 0;
    // nothing to draw on yet
    if (this.graphics == null) {
      return;
    }
    if (this.backgroundColor == null) {
      this.backgroundColor = Color.white;
    }
    this.graphics.setColor(backgroundColor);

    this.graphics.fillRect(0, 0, this.getSize().width, this.getSize().height);
    // debug border
    if (debug) {
      this.graphics.setColor(Color.red);
      this.graphics.drawRect(1, 1, this.getSize().width - 2, this.getSize().height - 2);
    }

    FontMetrics fm = applyFont();

    this.graphics.setColor(this.textColor);

    if (! wrap) {
			// Split the text into lines at the marker token or where the width is exceeded.
			Vector textLines = new Vector();
			String line = "";
			StringTokenizer st = new StringTokenizer(text, " ",  false /* return delims */);
			int offset = -3;
			while (st.hasMoreTokens())
			{
				String word = st.nextToken();
				if (word.equals(strings[0])) {
					textLines.addElement(new TextLine(line, offset));
					offset = ((TextLine)textLines.get(textLines.size()-1)).getEndOffset();
					line = "";
          if (!unroll) continue;
				}
				if ((line + word + " ").length() * charWidth >= this.getSize().width)
				{
					textLines.addElement(new TextLine(line, offset));
					offset = ((TextLine)textLines.get(textLines.size()-1)).getEndOffset();
					line = word + " ";
          if (!unroll) continue;
				}
				line += word + " ";
        if (unroll) break;
			}
			if (! line.equals(""))
			{
				textLines.addElement(new TextLine(line, offset));
			}


			int x = 0;
	
			int nLines = textLines.size();
			for (int i=0; i<nLines; i++)
			{
				TextLine t = (TextLine)textLines.elementAt(i);
				CharCount[] chars = t.getChars();
	
				{
					x = 1;
					if (alignment != -1)
					{
						if (alignment == -2)
						{
							x = (this.getSize().width - (chars.length * charWidth)) / 2;
						}
						if (alignment == -3)
						{
							x = (this.getSize().width - (chars.length * charWidth));
						}
					}					   
				}
				for (int j=0; j<chars.length; j++)
				{
					int y = fm.getHeight() + i * 25;
					Font baseFont = this.graphics.getFont();
					{
						CharCount ch = chars[j];
						// type -1 is lowered, -2 is raised
						chooseFont: {
							if (ch.type == -1)
							{
								this.graphics.setFont(new Font(baseFont.getName(), bold ? Font.BOLD : baseFont.getStyle(), baseFont.getSize() - 3));
								y += fm.getMaxDescent();
                if (!unroll) break chooseFont;
							}
							if (ch.type == -2)
							{			
								this.graphics.setFont(new Font(baseFont.getName(), bold ? Font.BOLD : baseFont.getStyle(), baseFont.getSize() - 3));
								y -= fm.getAscent() / 2 - charGap(ch.character, fm);
                if (!unroll) break chooseFont;
							}
							if (isSpecialChar(ch.character))
							{
								this.graphics.setFont(new Font(baseFont.getName(), bold ? Font.BOLD : baseFont.getStyle(), baseFont.getSize()  + 4));
                if (!unroll) break chooseFont;
							}
              this.graphics.setFont(new Font(baseFont.getName(), bold ? Font.BOLD : baseFont.getStyle(), baseFont.getSize()));
						}
            this.graphics.drawString("" + ch.character, x, y + yOffset);
					}

					x += charWidth;
					if (isSpecialChar(chars[j].character))
					{
						x += specialCharExtra();
					}
  				this.graphics.setFont(baseFont);
          if (unroll) break;
				}
        if (unroll) break;

			}
    } else {
    		layoutLines(fm);
    		return;
    }

      this.repaint();

	}

  /**
  * Extra horizontal space after a special character.
  * @return 3
  */
  private int specialCharExtra() {
  	return 3;
  }

  /**
  * @param c the character to check.
  * @return whether the character is one of the specialChars.
  */
  private boolean isSpecialChar(char c) {
  	boolean unroll = TextLabel.unrollFlag != 0;
  	for (int i=0; i<specialChars.length; i++)
  	{
  		if (specialChars[i] == c)
  		{
  			return true;
  		}
      if (unroll) break;
  	}
  	return false;
  }

  /**
  * Draws the text split at the marker token, or as one line when keepAsOneLine is set.
  * A second line that is too wide is drawn in a smaller font.
  * @param fm metrics of the current font
  */
  private void layoutLines (FontMetrics fm) {
    boolean unroll = TextLabel.unrollFlag != 0;
  	if (debug) System.out.println(strings[4] + text);
  	Vector textLines = new Vector();
  	int offset = -3;
  	split: {
  		if (keepAsOneLine) {
  			textLines.addElement(new TextLine(text, offset));
  			if (!unroll) break split;
  		}
  		StringTokenizer st = new StringTokenizer(text, strings[0]);
  		while (st.hasMoreTokens()) {
  			String part = st.nextToken();
  			if (debug) System.out.println(strings[3] + part);
  			textLines.addElement(new TextLine(part, offset));
  			offset = ((TextLine)textLines.get(textLines.size()-1)).getEndOffset();
  			if (unroll) break;
  		}
  	}

  	int count = textLines.size();
  	if (debug) System.out.println(strings[5] + count);
  	int x = 1;


  	for (int i=0; i<count; i++)
  	{
      int oldFontSize = this.fontSize;
      //Setup font again in case autofit adjusts.
      fm = applyFont();
  		TextLine t = (TextLine)textLines.elementAt(i);
  		CharCount[] chars = t.getChars();

  		if ((i == 1) && ((chars.length * charWidth) > this.getSize().width))
  		{
  			if (this.fontSize == 16)
  			{
  				this.setFontSize(12, false);
  				fm = applyFont();
  			}
  			if (this.fontSize == 20)
  			{
  				this.setFontSize(16, false);
  				if ((chars.length * charWidth) > this.getSize().width)
  				{
  					this.setFontSize(12, false);
  				}
  			}

  			fm = applyFont();
  		}

      //Setup single line properties.
  		x = 1;
  		if (alignment != -1)
  		{
  			if (alignment == -2)
  			{
  				x = (this.getSize().width - (chars.length * charWidth)) / 2;
  			}
  			if (alignment == -3)
  			{
  				x = (this.getSize().width - (chars.length * charWidth));
  			}
  		}		   

      //Draw chars on single line.
  		for (int j=0; j<chars.length; j++)
  		{
  			int y = fm.getHeight() + i * 25;
  			Font baseFont = this.graphics.getFont();
        {
    			CharCount ch = chars[j];
    			// type -1 is lowered, -2 is raised
    			chooseFont: {
    				if (ch.type == -1)
    				{
    					this.graphics.setFont(new Font(baseFont.getName(), baseFont.getStyle(), baseFont.getSize() - 3));
    					y += fm.getMaxDescent();
              if (!unroll) break chooseFont;
    				}
    				if (ch.type == -2)
    				{			
    					this.graphics.setFont(new Font(baseFont.getName(), baseFont.getStyle(), baseFont.getSize() - 3));
    					y -= fm.getAscent() / 2 - charGap(ch.character, fm);
              if (!unroll) break chooseFont;
    				}
    				if (isSpecialChar(ch.character))
    				{
    					this.graphics.setFont(new Font(baseFont.getName(), baseFont.getStyle(), baseFont.getSize()  + 4));
    				}
    			}
    			this.graphics.drawString("" + ch.character, x, y + yOffset);
        }
  			x += charWidth;
  			if (isSpecialChar(chars[j].character))
  			{
  				x += specialCharExtra();
  			}
  			this.graphics.setFont(baseFont);
        if (unroll) break;
  		}
      this.setFontSize(oldFontSize, false);
      if (unroll) break;
  	}
  	this.repaint();
  }

  // Vertical adjustment for a raised character.
  private int charGap (char c, FontMetrics metrics) {
    int gap = 0;
    if (c == '-')
    {
      gap = metrics.getAscent() / 4;
    }
    if (WideCharChecker.isWide(c))
    {
      gap = 2;
    }
    return gap;
  }

  /**
  * Sets the label font at the current size and returns its metrics.
  */
  private FontMetrics applyFont() {
  	charWidth = this.fontSize / 2;
    this.font = new Font(strings[2], bold ? Font.BOLD : Font.PLAIN, this.fontSize);
    this.graphics.setFont(this.font);
    return graphics.getFontMetrics();
  }


  public void setFontSize (int fontSize, boolean redraw) {
    this.fontSize = fontSize;
    charWidth = this.fontSize / 2;
    if (redraw) this.refresh();
  }

  /*
      Replaces each newline character with strings[1].
  */
  protected static String replaceNewlines (String string, int lengthDelta) {
    boolean unroll = TextLabel.unrollFlag != 0;
    String outString = "";
    for (int i=0; i<string.length(); i++) {
      char c = string.charAt(i);
      if (c == '\n') {
        outString += strings[1];
        lengthDelta += 1;
        if (!unroll) continue;
      }
      outString += c;
      if (unroll) break;
    }
    return outString;
  }






}
